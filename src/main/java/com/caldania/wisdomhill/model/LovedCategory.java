/*
 * Maps one row of the LovedCategory table through ActiveAndroid, with the category id as its only
 * declared column, held as a string.
 */
package com.caldania.wisdomhill.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A category the user loves, by its id.
 */
@Table(name = "LovedCategory")
public class LovedCategory extends Model {
    @Column(name = "categoryId")
    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
