/*
 * Records downloaded files as DownloadedData rows holding a name and a path, and can list them all
 * or delete a given row.
 */
package com.caldania.wisdomhill.dao;

import com.activeandroid.query.Select;
import com.caldania.wisdomhill.model.DownloadedData;

import java.util.List;

/**
 * 下载记录dao
 */
public class DownloadedDataDao {
    /**
     * 添加下载记录
     * @param fileName
     * @param filePath
     */
    public static void save(String fileName, String filePath) {
        DownloadedData downloadedData = new DownloadedData();
        downloadedData.setFileName(fileName);
        downloadedData.setFilePath(filePath);

        // Nothing checks for an existing row with the same name or path, so repeated calls add
        // duplicates.
        downloadedData.save();
    }

    /**
     * 查询所有下载记录
     * @return
     */
    public static List<DownloadedData> loadAll() {
        return new Select().
                from(DownloadedData.class).
                execute();
    }

    /**
     * 删除下载记录
     * @param downloadedData
     */
    public static void del(DownloadedData downloadedData) {
        // Removes only the database row; the file at its path is not touched here.
        downloadedData.delete();
    }
}
