package com.caldania.wisdomhill.tables;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * One banner slide, parsed from the slides API and cached by BannerDao. type says what url holds:
 * "web" a page address, "article" story ids, "cats"/"cat" category ids, "action" an action code.
 */
@Table(name = "SliderInfo")
public class SliderInfo extends Model implements Serializable {
    @Column(name = "img")
    private String img;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "url")
    private String url;
    /**
     * Sort position, an integer as text. "order" is an SQL keyword, so the column is sortOrder.
     */
    @Column(name = "sortOrder")
    private String order;

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOrder() {
        return order;
    }
}
