/*
 * Serializable value object for one story: text, media URLs, a local file path, a view count and
 * an attached word list. toStory fills part of it from a PlayInfo record, and the setters fill the
 * rest. downloading is a UI-state flag kept alongside the data, and plusViews keeps the view count
 * as a decimal string.
 */
package com.caldania.wisdomhill.model;

import com.caldania.bishun.Word;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.io.Serializable;
import java.util.List;

public class Story implements Serializable {

    /**
     * Read through getStoryId and written through setId.
     */
    private String id;
    private String title;
    private String summary;
    private String category;
    private String mp3;
    private String image;
    private String link;
    private String filePath;
    private String liteurl;
    private String cpath;
    private String fullurl;

    /**
     * A decimal string; plusViews parses it and writes it back.
     */
    private String views;
    private String tag;
    private int comments;
    private List<Word> words;



    /**
     * toStory does not touch this flag; it starts false and changes only through setDownloading.
     */
    private boolean downloading = false;
    /**
     * Copies eight fields from playInfo, which must be non-null, mapping storyId to id and
     * categoryId to category. link, filePath, liteurl, cpath, views, tag, words and downloading
     * keep whatever values they already had.
     */
    public void toStory(PlayInfo playInfo){
        id = playInfo.getStoryId();
        title = playInfo.getTitle();
        summary = playInfo.getSummary();
        category = playInfo.getCategoryId();
        mp3 = playInfo.getMp3();
        image = playInfo.getImage();
        comments = playInfo.getComments();
        fullurl = playInfo.getFullurl();
    }
    public String getFullurl() {
        return fullurl;
    }



    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getLiteurl() {
        return liteurl;
    }



    public String getStoryId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getMp3() {
        return mp3;
    }

    public String getImage() {
        return image;
    }

    public int getComments() {
        return comments;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    public void setLiteurl(String liteurl) {
        this.liteurl = liteurl;
    }



    public void setFullurl(String fullurl) {
        this.fullurl = fullurl;
    }

    public String getLink() {
        return link;
    }

    public String getViews() {
        return views;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Requires views to hold a decimal integer, so "41" becomes "42". If views is null or
     * non-numeric, Integer.parseInt throws NumberFormatException.
     */
    public void plusViews(){
        views = String.valueOf(Integer.parseInt(views)+1);
    }

    /**
     * Like link and views, cpath has no setter in this class, and toStory leaves it untouched.
     */
    public String getCpath() {
        return cpath;
    }
}
