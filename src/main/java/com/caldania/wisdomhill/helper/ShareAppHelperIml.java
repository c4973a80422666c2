/*
 * Shares a fixed app recommendation to a WeChat friend, a WeChat circle or a QQ friend, always
 * with the same title, description, link and app icon. A WeChat share object is built anew for
 * each call. The QQ share is kept in a field so that results passed back to the activity can reach
 * it.
 */
package com.caldania.wisdomhill.helper;

import android.app.Activity;
import android.content.Intent;

import app.xun.share.Share;
import app.xun.share.qq.QQShare;
import app.xun.share.wechat.WeChatShare2;

import com.caldania.wisdomhill.R;

public class ShareAppHelperIml implements ShareHelper{

    private Activity activity;
    private QQShare qqShare;
    private String title = "推荐你也用下#智慧山APP#";
    private String description = "最好的小学生家长辅助工具！";
    private String url = "http://www.share-app.example/book/bangzhu/18_APPxiazai.html";

    public ShareAppHelperIml(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share2wechatFriend() {
        Share share = new WeChatShare2(activity,title,description,R.drawable.app_icon,url);
        share.share2Friend();
    }

    @Override
    public void share2wechatCircle() {
        Share share = new WeChatShare2(activity,title,description,R.drawable.app_icon,url);
        share.share2Circle();
    }

    @Override
    public void share2qqFriend() {
        // No image is passed to QQ. Each call replaces the kept share, so only the latest one
        // receives forwarded results.
        qqShare = new QQShare(activity, title, null, description, url);
        qqShare.share2Friend();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}
