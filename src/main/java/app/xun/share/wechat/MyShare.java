package app.xun.share.wechat;

/**
 * One WeChat request: the scene (a chat or the moments timeline) is chosen, then it is sent.
 */
interface MyShare {
    void setScene(int scene);

    void share();
}
