/*
 * Maps the three share actions to concrete senders. The WeChat actions build a new WeChatWebShare
 * each time from the title, description, icon and link of the share data. The QQ action builds a
 * QQShare and keeps it so that activity results can be forwarded to it.
 */
package app.xun.share.view;

import android.app.Activity;
import android.content.Intent;

import app.xun.share.Share;
import app.xun.share.ShareData;
import app.xun.share.qq.QQShare;
import app.xun.share.wechat.WeChatWebShare;

import com.caldania.wisdomhill.helper.ShareHelper;

class ShareWebHelperIml implements ShareHelper{
    private Activity activity;
    private ShareData shareData;
    /**
     * Only the QQ sender is stored, because onActivityResult forwards results to it and to nothing
     * else.
     */
    private QQShare qqShare;

    public ShareWebHelperIml(Activity activity, ShareData shareData) {
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void share2wechatFriend() {
        Share share = new WeChatWebShare(activity, shareData.getTitle(), shareData.getDescription(),
                shareData.getIcon(), shareData.getLink());
        share.share2Friend();
    }

    @Override
    public void share2wechatCircle() {
        Share share = new WeChatWebShare(activity, shareData.getTitle(), shareData.getDescription(),
                shareData.getIcon(), shareData.getLink());
        share.share2Circle();
    }

    @Override
    public void share2qqFriend() {
        // The argument order differs from WeChatWebShare: the icon comes before the description
        // here.
        qqShare = new QQShare(activity, shareData.getTitle(), shareData.getIcon(), shareData.getDescription(),
                shareData.getLink());
        qqShare.share2Friend();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This does nothing until a QQ share has started.
        if (qqShare != null) qqShare.onActivityResult(requestCode, resultCode, data);
    }
}
