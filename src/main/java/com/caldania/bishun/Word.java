/*
 * Serializable data holder for one entry's string fields plus an attached Story. Only some fields
 * have getters, and only the story has a setter. Because the class is Serializable, a non-null
 * story must itself be serializable for Java serialization to succeed.
 */
package com.caldania.bishun;

import com.caldania.wisdomhill.model.Story;

import java.io.Serializable;

public class Word implements Serializable{
    private String bihua;
    private String zi;
    private String id;
    private String gif;
    private String png;
    private String mp3;
    private String views;
    private String bushou;
    private String struct;
    private String py;
    private String jijie;
    private String bscn;
    private String bsgifs;
    private String swf;
    private String xiangjie;
    private String wubi;
    private String pinyin;
    private Story story;

    public String getPng() {
        return png;
    }

    public String getGif() {
        return gif;
    }

    public String getMp3() {
        return mp3;
    }

    public String getBihua() {
        return bihua;
    }

    public String getBushou() {
        return bushou;
    }

    public String getStruct() {
        return struct;
    }

    public String getZi() {
        return zi;
    }

    public String getXiangjie() {
        return xiangjie;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    @Override
    public String toString() {
        // Returning zi makes any list or adapter that renders items by toString show this value.
        // It yields null when zi is unset.
        return zi;
    }
}
