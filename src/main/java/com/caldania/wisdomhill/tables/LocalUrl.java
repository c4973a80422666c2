package com.caldania.wisdomhill.tables;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A file or folder of the device put into a LocalFolder. path is the parent folder, so the full
 * path is path + "/" + name. The localFolder column holds the folder's id.
 */
@Table(name = "LocalUrl")
public class LocalUrl extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "modifyDate")
    private long modifyDate;
    @Column(name = "file")
    private boolean file;
    @Column(name = "childCount")
    private int childCount;
    @Column(name = "path")
    private String path;
    @Column(name = "localFolder")
    private LocalFolder localFolder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalFolder(LocalFolder localFolder) {
        this.localFolder = localFolder;
    }
}
