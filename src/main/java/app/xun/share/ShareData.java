/*
 * Holds the title, icon, description and link of one share; the fields are set only by the
 * constructors and have no setters.
 */
package app.xun.share;

import app.xun.api.BaseApiClient;

public class ShareData {

    public final static String DEFAULT_ICON = "http://www.appvendor.example/update/wisdomHill/imgs/app_icon.png";

    private String title;

    private String icon;

    private String description;

    private String link;

    public ShareData(String title, String icon, String description, String link) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.link = link;
    }


    /**
     * Fills the icon with BaseApiClient.toServer applied to DEFAULT_ICON, so the stored icon is
     * whatever that call returns, not the raw constant.
     */
    public ShareData(String title, String description, String link) {
        this(title, BaseApiClient.toServer(DEFAULT_ICON), description, link);
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }


    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }


}
