package app.xun.share;

/**
 * Which entries the share popup offers: 0 all, 1 no QQ, 2 no WeChat.
 */
public class ShareConfig {

    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
