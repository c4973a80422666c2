/*
 * Describes one menu entry: an icon resource, a display name, an optional path, a type code and an
 * aliases key that can be compared against the ALIASES constants. Instances are built through the
 * constructors and read back through getters. The aliases key can only be set through a
 * constructor, because it has no setter.
 */
package com.caldania.wisdomhill.model;

import java.io.Serializable;

/**
 * 菜单信息
 */
public class MenuInfo implements Serializable {
    /**
     * Alias keys that identify particular menu entries; compare them with getAliases().
     */
    public static final String ALIASES_XIAO_XUE_YU_WEN = "xiao_xue_yu_wen";
    public static final String ALIASES_XIAO_XUE_SHU_XUE = "xiao_xue_shu_xue";
    public static final String ALIASES_XIAO_XUE_YING_YU = "xiao_xue_ying_yu";
    public static final String ALIASES_APP_JING_XUAN = "app_jing_xuan";
    public static final String ALIASES_JIAO_YU_ZI_YUAN = "jiao_yu_zi_yuan";
    public static final String ALIASES_STORY = "story";
    public static final String ALIASES_HUO_DONG = "huo_dong";
    /**
     * Values for type; TYPE_CATEGORY is also the default.
     */
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_BISHUN = 1;
    public static final int TYPE_TOP = 2;
    public static final int TYPE_ACTIVITY = 3;

    private int photoRes;
    /**
     * Defaults to TYPE_CATEGORY, so the path-taking constructor, which never sets type, yields a
     * category entry.
     */
    private int type = TYPE_CATEGORY;

    private String path;

    private String name;
    private String aliases;
    /**
     * Starts false and changes only through setIsUnRead.
     */
    private boolean isUnRead = false;
    public MenuInfo() {
    }

    public MenuInfo(int photoRes, int type, String name) {
        this.photoRes = photoRes;
        this.name = name;
        this.type = type;
    }

    public MenuInfo(int photoRes, int type, String name, String aliases) {
        this.photoRes = photoRes;
        this.name = name;
        this.type = type;
        this.aliases = aliases;
    }

    public MenuInfo(int photoRes, String path, String name, String aliases) {
        this.photoRes = photoRes;
        this.path = path;
        this.name = name;
        this.aliases = aliases;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhotoRes() {
        return photoRes;
    }

    public void setPhotoRes(int photoRes) {
        this.photoRes = photoRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null after the no-argument or three-argument constructor, since nothing else assigns
     * aliases.
     */
    public String getAliases() {
        return aliases;
    }

    public boolean isUnRead() {
        return isUnRead;
    }

    public void setIsUnRead(boolean unRead) {
        isUnRead = unRead;
    }
}
