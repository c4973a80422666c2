/*
 * An ActiveAndroid table row describing a downloaded story: the same story fields a PlayInfo
 * carries, plus filePath and downloadDate. PlayInfoConvertor.convertFromDownloadedStory copies
 * each field except downloadDate into a PlayInfo, so a column added here reaches the player only
 * if it is copied there too.
 */
package com.caldania.wisdomhill.tables;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * A story whose mp3 was downloaded, with the file's path. category is the category's name,
 * categoryId its id.
 */
@Table(name = "DownloadedStory")
public class DownloadedStory extends Model {
    /**
     * No unique constraint is declared here, unlike UnRead's name, so saving the same storyId
     * twice makes two rows.
     */
    @Column(name = "storyId")
    private String storyId;
    /**
     * The local file; convertFromDownloadedStory passes it on as PlayInfo.filePath, while mp3
     * keeps the story's own mp3 value.
     */
    @Column(name = "filePath")
    private String filePath;
    @Column(name = "title")
    private String title;
    @Column(name = "summary")
    private String summary;
    /**
     * categoryId and category are set separately; nothing here keeps the name in step with the id.
     */
    @Column(name = "categoryId")
    private String categoryId;
    @Column(name = "category")
    private String category;
    @Column(name = "image")
    private String image;
    @Column(name = "comments")
    private int comments;
    @Column(name = "fullurl")
    private String fullurl;
    @Column(name = "liteurl")
    private String liteurl;
    @Column(name = "mp3")
    private String mp3;
    /**
     * When the row was made, so the newest downloads list first.
     */
    @Column(name = "downloadDate")
    private Date downloadDate = new Date();

    /**
     * downloadDate has no getter or setter, so a new row saves the time its object was
     * constructed.
     */
    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getFullurl() {
        return fullurl;
    }

    public void setFullurl(String fullurl) {
        this.fullurl = fullurl;
    }

    public String getLiteurl() {
        return liteurl;
    }

    public void setLiteurl(String liteurl) {
        this.liteurl = liteurl;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }
}
