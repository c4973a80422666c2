/*
 * Shares a caller-supplied web page, given by title, image and link, to a WeChat friend, a WeChat
 * circle or a QQ friend. Fields are set once in a constructor and reused by every share call.
 * WeChat shares are built per call, while the latest QQ share is kept so onActivityResult can
 * reach it.
 */
package com.caldania.wisdomhill.helper;

import android.app.Activity;
import android.content.Intent;

import app.xun.share.Share;
import app.xun.share.qq.QQShare;
import app.xun.share.wechat.WeChatWebShare;

public class ShareWebHelperIml implements ShareHelper{
    private Activity activity;
    private QQShare qqShare;

    private String title;
    private String description;
    private String img;
    private String url;

    /**
     * Uses a fixed default description; the other constructor takes the description from the
     * caller.
     */
    public ShareWebHelperIml(Activity activity, String title, String img,String url) {
        this.activity = activity;
        this.title = title;
        this.description = "我正在用#智慧山APP#看文章";
        this.img = img;
        this.url = url;
    }

    public ShareWebHelperIml(Activity activity, String title, String description, String img, String url) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.img = img;
        this.url = url;
    }

    @Override
    public void share2wechatFriend() {
        Share share = new WeChatWebShare(activity,title,description,img,url);
        share.share2Friend();
    }

    @Override
    public void share2wechatCircle() {
        Share share = new WeChatWebShare(activity,title,description,img,url);
        share.share2Circle();
    }

    @Override
    public void share2qqFriend() {
        // QQShare takes the image before the description, unlike WeChatWebShare. Keeping the
        // reference lets onActivityResult reach this latest share, and each call replaces the
        // previous one.
        qqShare = new QQShare(activity, title, img,description, url);
        qqShare.share2Friend();
    }

    /**
     * Forwards nothing until share2qqFriend has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}
