package app.xun.share.wechat;

/**
 * One WeChat request: the scene (0 chat, 1 moments) is chosen, then it is sent.
 */
interface MyShare {
    void setScene(int scene);

    void share();
}
