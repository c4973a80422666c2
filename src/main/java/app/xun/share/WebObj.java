package app.xun.share;

/**
 * A web page to share: its title, a short description and its address.
 */
public class WebObj {

    private String title;
    private String description;
    private String url;

    public WebObj(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
