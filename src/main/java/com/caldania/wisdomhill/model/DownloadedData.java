/*
 * Maps one row of the DownloadedData table through ActiveAndroid, with the file's name and path as
 * columns. The list screen uses the path to open and delete the file.
 */
package com.caldania.wisdomhill.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A downloaded file (资料). isCheck is the list's selection only and is not stored.
 */
@Table(name = "DownloadedData")
public class DownloadedData extends Model {
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "filePath")
    private String filePath;

    private boolean isCheck;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
