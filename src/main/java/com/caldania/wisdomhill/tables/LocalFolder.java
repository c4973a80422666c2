package com.caldania.wisdomhill.tables;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.caldania.wisdomhill.R;

/**
 * A folder the user makes for files of their own; its entries are LocalUrl rows.
 */
@Table(name = "LocalFolder")
public class LocalFolder extends Model {
    @Column(name = "name")
    private String name;

    /**
     * For ActiveAndroid, which makes each row's model with it.
     */
    public LocalFolder() {
    }

    public LocalFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return R.drawable.folder;
    }
}
