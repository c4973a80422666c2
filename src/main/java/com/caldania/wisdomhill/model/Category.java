/*
 * Maps one row of the ActiveAndroid "Category" table and also serves as a Serializable value
 * object. Categories nest: parentCategoryId names a parent, and subCategories holds child objects.
 */
package com.caldania.wisdomhill.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Category")
public class Category extends Model implements Serializable{
    /**
     * Stored as a plain string column; nothing here checks that it matches an existing categoryId.
     */
    @Column(name = "parentCategoryId")
    private String parentCategoryId;



    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }


    @Column(name = "imageLarge")
    private String imageLarge;
    @Column(name = "category")
    private String category;
    /**
     * Unique with REPLACE on conflict: saving a second row whose categoryId equals an existing
     * one, say "12", makes SQLite delete the old row and insert the new one instead of failing.
     */
    @Column(name = "categoryId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String categoryId;
    @Column(name = "header")
    private String header;
    /**
     * Stored as text, not as a number.
     */
    @Column(name = "views")
    private String views;
    @Column(name = "image")
    private String image;
    @Column(name = "imageMiddle")
    private String imageMiddle;

    private List<Category> subCategories;


    public String getImage() {
        return image;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setImage(String image) {
        this.image = image;

    }

    public String getImageMiddle() {
        return imageMiddle;
    }

    public void setImageMiddle(String imageMiddle) {
        this.imageMiddle = imageMiddle;

    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }





}
