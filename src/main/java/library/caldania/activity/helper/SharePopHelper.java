/*
 * Builds a share payload for a vote entry and shows it in a SharePopView anchored to parent. The
 * link embeds the entry id, and the text always includes the title. When distance is non-empty,
 * the text also gives the vote gap to the place above.
 */
package library.caldania.activity.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.xun.share.ShareConfig;
import app.xun.share.ShareData;
import app.xun.share.view.SharePopView;

import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.util.UrlUtils;

/**
 * helper for sharing*
 */

public class SharePopHelper {
    private SharePopView sharePopView;

    public SharePopHelper(Activity activity) {
        sharePopView = new SharePopView(activity);
    }

    public void show(View parent, LatestWorksInfo latestWorksInfo) {
        // String.format writes "null" into the link when the id is null.
        String link = String.format("http://share-site.example/toupiao-view-%s.html", latestWorksInfo.getId());
        String content;
        if (TextUtils.isEmpty(latestWorksInfo.getDistance())) {
            content = String.format("%s,帮忙投个票呗；您要不要也参加下，奖品很丰厚哦!-示例应用", latestWorksInfo.getTitle());
        } else {
            // For example, title "A" and distance "5" give "A,我的朋友和前一名还差5票,帮忙投个票呗…".
            content = String.format("%s,我的朋友和前一名还差%s票,帮忙投个票呗；您要不要也参加下，奖品很丰厚哦!-示例应用", latestWorksInfo.getTitle(), latestWorksInfo.getDistance());
        }

        String iconUrl = UrlUtils.getUrl(latestWorksInfo.getImage());
        ShareData shareData = new ShareData(content, iconUrl, latestWorksInfo.getTitle(), link);

        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setMode(1);
        sharePopView.show(parent, shareData, shareConfig);
    }
}
