package com.caldania.core.FileExplorer;

/**
 * One entry of a listed folder: a sub-folder or an mp3 file.
 */
public class FileExplorerInfo {
    private String name;
    private boolean file;
    private long modifyDate;
    /** For a folder: how many entries the mp3 filter accepts in it. */
    private int childCount;
    /** The folder that holds this entry, not the entry's own path. */
    private String path;
    /** Ticked in the list. */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
