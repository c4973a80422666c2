/*
 * Drives the share popup from two screens and checks the WeChat request the app builds: the scene,
 * title, description, page URL and thumbnail. A story page opened through WebViewActivity is sent
 * to a WeChat chat and then shared to QQ, where a success toast is expected. The main screen's
 * recommend button is sent to the WeChat timeline. Each test first registers a WeChat package so
 * the SDK passes the request on as a started activity, which sentToWeChat then picks up.
 */
package app.xun.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Sharing a story's page: WeChat gets the request the app builds, QQ answers the share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePopViewTest {

    /**
     * Shared by the helpers: its shadow holds the installed packages, started activities and
     * latest popup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /** WeChat installed, as the SDK recognises it, so that its sendReq hands the request on. */
    private void installWeChat() throws Exception {
        // Reads the SDK's private signature constant by reflection and installs a com.tencent.mm
        // package carrying it, so the SDK's package and signature check finds a match in
        // Robolectric's package manager.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private Intent sentToWeChat() {
        // A one-slot array because the lambda below can only write to an effectively final
        // variable.
        final Intent[] sent = new Intent[1];
        ServerRule.waitUntil(() -> {
            // Drains started activities in order and stops at the first one aimed at WeChat's
            // package; intents before it are discarded and later ones stay queued. If none
            // arrives, waitUntil fails after thirty seconds.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && sent[0] == null;
                    i = shadowOf(app).getNextStartedActivity()) {
                if ("com.tencent.mm".equals(i.getComponent().getPackageName())) {
                    sent[0] = i;
                }
            }
            return sent[0] != null;
        });
        return sent[0];
    }

    @Test
    public void aStoryPageIsSentToWeChatAsAWebPageAndSharedToQQ() throws Exception {
        installWeChat();
        // as the album page opens a story without audio
        String page = server.url() + "/lite/s4.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Title, page URL, "4" and the cover path; the title comes back as the WeChat message
        // title and the cover as its thumbnail.
        WebViewActivity.start(host, "狐狸和乌鸦", page, "4", "/covers/s4.png");
        // The intent that start() launched from the host is replayed to build the real
        // WebViewActivity.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_shares);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.wechatFriendLl).performClick();
        // The request is rebuilt from the started intent's extras, which is how its scene and
        // message are read back.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("狐狸和乌鸦", req.message.title);
        assertEquals("我正在用#智慧山APP#看文章", req.message.description);
        assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // the story's cover as a 150x150 thumbnail
        assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

        // The share menu is clicked again to get a popup for the QQ row.
        shadowOf(activity).clickMenuItem(R.id.action_shares);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.qqFriendLl).performClick();
        // The QQ result is reported asynchronously, so the toast is polled rather than asserted at
        // once.
        ServerRule.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Page index 2 of the main pager holds the recommend button; the moments row must select the
     * timeline scene instead of the chat scene.
     */
    @Test
    public void theAppIsRecommendedToWeChatMomentsWithItsIcon() throws Exception {
        installWeChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        main.findViewById(R.id.share2FriendBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechatCirleLl).performClick();
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("推荐你也用下#智慧山APP#", req.message.title);
    }
}
