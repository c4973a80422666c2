/*
 * Exercises the photo contest screens end to end against the server under Robolectric, at a tall
 * screen height so lists lay out many rows at once. Screens are opened in two steps: a click or
 * start method records an intent, started() takes it and checks its target, and open() builds the
 * activity from it, so extras are exactly what the app put there. Asynchronous loads are awaited
 * with ServerRule.waitUntil. Rows are compared through texts(), which flattens the visible
 * non-empty text of a view tree into one string with "|" after each text. Sign-in goes through
 * signIn and the stored access token.
 */
package library.bestvee.activity.activity;

import static app.xun.login.activity.SignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.xun.api.BaseApiClient;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import app.xun.login.userdetail.PersonDetailActivity;
import app.xun.share.ShareData;

import com.caldania.webview.WebViewActivity;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import library.bestvee.activity.R;
import library.bestvee.activity.adapter.RefreshLatestPhotoAdapter;
import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.LatestWorksInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo contests (jobs 31-37) from their entries, against the stand-in server's contests: 1
 * runs with 11 reviewed works, 2 has ended, 3 has not begun.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PhotoContestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * setup() takes the activity through create, start, resume and becoming visible before it is
     * returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the app started last, which must be the given one. */
    private Intent started(Class<?> type) {
        // Taking the intent removes it from the queue, so each call checks the next start; if
        // nothing was started the call fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A screen for the screens' start methods to start others from. */
    private static Activity host() {
        // A bare activity gives the screens' static start methods a context; the intents it starts
        // are read back with started().
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the contest the way the app does, through its start method and the recorded intent, so
     * the id and title extras are those start() sets.
     */
    private PhotoListActivity contest(String id, String title) {
        PhotoListActivity.start(host(), id, title);
        return open(PhotoListActivity.class, started(PhotoListActivity.class));
    }

    /** The cards of a contest's tab (0 ranking, 1 latest) once they are shown. */
    private static RecyclerView tab(PhotoListActivity contest, int index) {
        ViewPager pager = contest.findViewById(R.id.photoVP);
        // Waits until the pager holds both pages and the requested page has rows; the page's child
        // index is taken as the tab index.
        ServerRule.waitUntil(() -> pager.getChildCount() == 2 && ((ViewGroup) pager.getChildAt(index)).getChildCount() > 0);
        return (RecyclerView) pager.getChildAt(index);
    }

    /**
     * Only laid-out children are searched, so a card outside the visible rows is not found and the
     * AssertionError is thrown.
     */
    private static View card(RecyclerView cards, String number) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.itemAllPhotoWorkNumberTv).equals("#" + number)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card #" + number);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the visible views, in order. */
    private static String texts(View view) {
        // A view that is INVISIBLE or GONE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Buttons and checked text views are TextViews too, so their labels appear; an empty
            // text adds nothing, not even a separator.
            return ((TextView) view).length() > 0 ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup, such as images, add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void theHomeMenuListsTheContestsWithTheirStates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRv);
        // The menu has 8 entries and the contests are the last, at index 7.
        ServerRule.waitUntil(() -> menu.getChildCount() == 8);
        menu.getChildAt(7).performClick();
        ActivityListActivity list = open(ActivityListActivity.class, started(ActivityListActivity.class));
        RecyclerView rows = list.findViewById(R.id.contestListRv);
        ServerRule.waitUntil(() -> rows.getChildCount() == 4);
        // Each row shows its contest state as text: an entry count with a "new" mark while
        // running, an ended text, or a not-yet-begun text.
        assertEquals("阅读|亲子阅读|和孩子一起读书，分享阅读的快乐|", texts(rows.getChildAt(0)));
        assertEquals("摄影|我爱读书摄影大赛|现有11人参与|新|", texts(rows.getChildAt(1)));
        assertEquals("绘画|春天的色彩|活动已结束|", texts(rows.getChildAt(2)));
        assertEquals("暑假手抄报|活动即将开始,敬请期待|", texts(rows.getChildAt(3)));
        // thumbnails of the works, or the poster while there are none
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.actionlistIv3).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.activityListPosterIv).getVisibility());

        // The reading row opens ReadingActivity, the photo row opens the photo list with its id
        // "1" and title as extras.
        rows.getChildAt(0).findViewById(R.id.actionlistLv).performClick();
        started(ReadingActivity.class);
        rows.getChildAt(1).findViewById(R.id.actionlistLv).performClick();
        Intent photos = started(PhotoListActivity.class);
        assertEquals("1", photos.getStringExtra("extra_activity_id"));
        assertEquals("我爱读书摄影大赛", photos.getStringExtra("extra_title"));
    }

    @Test
    public void aRunningContestsTabsArePagedTenAtATime() {
        PhotoListActivity contest = contest("1", "我爱读书摄影大赛");
        TabLayout tabs = contest.findViewById(R.id.tabs);
        assertEquals("排行榜", tabs.getTabAt(0).getText());
        assertEquals("最新作品", tabs.getTabAt(1).getText());
        RecyclerView ranking = tab(contest, 0);
        // The first page holds 10 works; scrolling to the last row asks for page 2, which brings
        // the total to the contest's 11 reviewed works.
        assertEquals(10, ranking.getAdapter().getItemCount());
        assertEquals("小明|#1001|周末和爸爸一起读书|NO.1|2|拉票|", texts(ranking.getChildAt(0)));
        ranking.scrollToPosition(9);
        ServerRule.waitUntil(() -> ranking.getAdapter().getItemCount() == 11);
        RecyclerView latest = tab(contest, 1);
        assertEquals("大伟|#1003|图书馆里|投票|拉票|", texts(latest.getChildAt(0)));
        latest.scrollToPosition(9);
        ServerRule.waitUntil(() -> latest.getAdapter().getItemCount() == 11);

        View poster = contest.findViewById(R.id.posterIv);
        ServerRule.waitUntil(() -> poster.getVisibility() == View.VISIBLE);
        poster.performClick();
        // The poster opens the contest's page in the web view.
        assertTrue(started(WebViewActivity.class).getStringExtra("extra_url").endsWith("/contests/c1-app.html"));
        assertEquals(View.VISIBLE, contest.findViewById(R.id.menu_labels_right).getVisibility());
        // The home item goes back by starting the contest list again.
        shadowOf(contest).clickMenuItem(android.R.id.home);
        started(ActivityListActivity.class);

        // an ended contest takes no more photos
        View publish = contest("2", "春天的色彩").findViewById(R.id.menu_labels_right);
        // The publish label hides itself only once the contest's state has loaded, hence the wait.
        ServerRule.waitUntil(() -> publish.getVisibility() == View.GONE);
    }

    @Test
    public void aPhotoOpensFullScreenLoadsTheNextPagesAndHandsThemBack() {
        PhotoListActivity contest = contest("1", "我爱读书摄影大赛");
        RecyclerView latest = tab(contest, 1);
        latest.getChildAt(0).findViewById(R.id.uploadPhotosIv).performClick();
        Intent full = started(DetailPhotosActivity.class);
        DetailPhotosActivity detail = open(DetailPhotosActivity.class, full);
        // The title joins the work number and its author.
        assertEquals("1003号作品  |  大伟", detail.getSupportActionBar().getTitle());
        assertEquals("图书馆里", text(detail.getWindow().getDecorView(), R.id.workTv));
        ViewPager photos = detail.findViewById(R.id.detailVP);
        // page 2 comes as it opens; two photos before the end it asks for page 3, which is empty
        ServerRule.waitUntil(() -> photos.getAdapter().getCount() == 11);
        ServerRule.waitUntil(() -> {
            // Each poll moves to the last two items, which is where the next page is requested;
            // page 3 is empty, so the "no more" toast ends the loop.
            photos.setCurrentItem(9);
            photos.setCurrentItem(10);
            return "木有更多了".equals(ShadowToast.getTextOfLatestToast());
        });
        detail.onBackPressed();
        // Hands the detail screen's result back to the contest as the system would; the list must
        // still have 11 works, because page 3 added none.
        shadowOf(contest).receiveResult(full, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(11, latest.getAdapter().getItemCount());
    }

    @Test
    public void aVoteCountsOpensTheShareScreenWithTheGapAndCanBeTakenBack() throws Exception {
        signIn("xiaoming", "123456");
        RecyclerView ranking = tab(contest("1", "我爱读书摄影大赛"), 0);
        // 1006 has no votes; with one it is ranked second, a vote behind 1001
        card(ranking, "1006").findViewById(R.id.praiseLy).performClick();
        // The share screen is started only after the vote's reply has arrived, so its start is
        // what the test waits for.
        ServerRule.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("1", text(card(ranking, "1006"), R.id.praiseTv));
        View guide = open(GuidePhotoShareActivity.class, started(GuidePhotoShareActivity.class)).getWindow().getDecorView();
        assertEquals("1", text(guide, R.id.guidePhotoShareDifferNumberTv));
        // With its first vote, 1006 passes the works behind it, so the "overtaken" part is shown
        // with a gap of 1.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guidePhotoShareOverstepFrontLl).getVisibility());

        card(ranking, "1006").findViewById(R.id.praiseLy).performClick();
        // A second tap on a voted card takes the vote back; the server count is polled until it is
        // "0".
        ServerRule.waitUntil(() -> likes("1006").equals("0"));
        assertEquals("投票", text(card(ranking, "1006"), R.id.praiseTv));

        // device-3 voted for 1002 already: the vote is undone
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        card(ranking, "1002").findViewById(R.id.praiseLy).performClick();
        // Item 1 of the ranking is 1002; the app first marks it voted and unmarks it when the
        // server refuses.
        ServerRule.waitUntil(() -> !((RefreshLatestPhotoAdapter) ranking.getAdapter()).getItem(1).isLoved());
        ServerRule.waitUntil(() -> "这台设备已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(card(ranking, "1002"), R.id.praiseTv));
        assertEquals("1", likes("1002"));

        // a token the server does not know: the refused vote keeps the count
        AccessTokenPreferencesDao.set(app, "no-such-token");
        card(ranking, "1006").findViewById(R.id.praiseLy).performClick();
        ServerRule.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The label reverts to "投票" instead of showing a count, so the refused vote was not added.
        assertEquals("投票", text(card(ranking, "1006"), R.id.praiseTv));
    }

    @Test
    public void theShareScreenNamesItsContestAndJoinsItWithoutItsSummary() throws Exception {
        // Fetches work 1002 from the API by its number, to hand to the share screen directly.
        LatestWorksInfo work = SimpleApi.get(app).searchJoin("1002", "").get(0);
        GuidePhotoShareActivity.startGuidePhotoShareActivity(host(), work);
        GuidePhotoShareActivity guide = open(GuidePhotoShareActivity.class, started(GuidePhotoShareActivity.class));
        ServerRule.waitUntil(() -> "我爱读书摄影大赛".equals(String.valueOf(guide.getSupportActionBar().getTitle())));

        // the server out of reach: no summary comes, and the gallery still takes a photo for the contest
        System.setProperty(BaseApiClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        GuidePhotoShareActivity.startGuidePhotoShareActivity(host(), work);
        open(GuidePhotoShareActivity.class, started(GuidePhotoShareActivity.class)).findViewById(R.id.guidePhotoShareAttendRl).performClick();
        // The popup's gallery entry starts the publish screen for the contest taken from the work,
        // id "1".
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popGuideSharePhotoLl).performClick();
        assertEquals("1", started(PublishPhotoActivity.class).getStringExtra("extra_activity_id"));
    }

    private String likes(String work) throws Exception {
        return SimpleApi.get(app).searchJoin(work, "").get(0).getLikeCount();
    }

    @Test
    public void votesAreRefusedOnAnEndedContestAndReappliedAfterSignIn() {
        RecyclerView ended = tab(contest("2", "春天的色彩"), 1);
        // The ended contest refuses the vote with a toast, and the count stays at "1".
        ended.getChildAt(0).findViewById(R.id.praiseLy).performClick();
        ServerRule.waitUntil(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(ended.getChildAt(0), R.id.praiseTv));

        // signed out, on the page of 1002's author
        card(tab(contest("1", "我爱读书摄影大赛"), 1), "1002").findViewById(R.id.moreRv).performClick();
        PersonalDetailActivity author = open(PersonalDetailActivity.class, started(PersonalDetailActivity.class));
        RecyclerView works = author.findViewById(R.id.activityRv);
        ServerRule.waitUntil(() -> works.getChildCount() == 2);
        card(works, "1002").findViewById(R.id.praiseLy).performClick();
        ServerRule.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent signIn = started(ZhihuishanLoginAssistantActivity.class);
        assertEquals("1", text(card(works, "1002"), R.id.praiseTv));

        // dawei, who voted for 1002 already, signs in: the vote is sent, told and kept
        signIn("dawei", "abcdef");
        // Stands in for a successful login returning: the result carries back the request bundle
        // the app put in the login intent, so the author page can send the vote again.
        shadowOf(author).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(ZhihuishanLoginAssistantActivity.EXTRA_REQUEST, signIn.getBundleExtra(ZhihuishanLoginAssistantActivity.EXTRA_REQUEST)));
        ServerRule.waitUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        // The toast comes first; idling lets the adapter's update run before the card is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RefreshLatestPhotoAdapter) works.getAdapter()).getItem(1).isLoved());
        assertEquals("1", text(card(works, "1002"), R.id.praiseTv));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aCardIsSharedToWeChatWithItsVoteGap() throws Exception {
        RecyclerView ranking = tab(contest("1", "我爱读书摄影大赛"), 0);
        card(ranking, "1002").findViewById(R.id.shareTv).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.qqFriendLl).getVisibility());
        // Follows the adapter's share helpers to the ShareData built for the tapped card.
        ShareData shared = (ShareData) field(field(field(field(ranking.getAdapter(), "sharePopHelper"), "sharePopView"), "mShareHelper"), "shareData");
        // The title carries the 1-vote gap between 1002 and the work ranked above it.
        assertEquals("我爱读书摄影大赛,我的朋友和前一名还差1票,帮忙投个票呗；您要不要也参加下，奖品很丰厚哦!-示例应用", shared.getTitle());
        assertEquals("我爱读书摄影大赛", shared.getDescription());
        assertEquals("http://share-site.example/toupiao-view-1002.html", shared.getLink());
        // The icon is the work's image on the server.
        assertEquals(server.url() + "/works/w1002.png", shared.getIcon());
    }

    @Test
    public void aWorkIsFoundByItsNumber() {
        PhotoListActivity contest = contest("1", "我爱读书摄影大赛");
        shadowOf(contest).clickMenuItem(R.id.action_search);
        ActivityWorkSearchActivity search = open(ActivityWorkSearchActivity.class, started(ActivityWorkSearchActivity.class));
        EditText number = search.findViewById(R.id.activityWorkSearchContentEt);
        RecyclerView found = search.findViewById(R.id.activityWorkSearchRv);
        number.setText("1002");
        // onEditorAction with the search action takes the same path as the keyboard's search key.
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitUntil(() -> found.getChildCount() == 1);
        assertEquals("李丽|#1002|睡前故事时间|1|拉票|", texts(found.getChildAt(0)));
        number.setText("9999");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitUntil(() -> "没有该作品号的作品哦".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number shows a toast and clears the results of the earlier search.
        assertEquals(0, found.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoIsPublishedFromTheGalleryOnceThereIsAPhoneNumber() throws Exception {
        signIn("lili", "654321");
        PhotoListActivity contest = contest("1", "我爱读书摄影大赛");
        contest.findViewById(R.id.fabPhotoLibrary).performClick();
        ActivityController<PublishPhotoActivity> controller = Robolectric.buildActivity(PublishPhotoActivity.class,
                started(PublishPhotoActivity.class)).setup();
        PublishPhotoActivity publish = controller.get();
        // The publish screen starts the gallery picker as soon as it opens.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 8x8 PNG is written, so the app can decode the picked file's URI.
        File photo = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View screen = publish.getWindow().getDecorView();
        // The test waits for this label before publishing, and the first publish must stop at the
        // dialog asking for a phone number.
        ServerRule.waitUntil(() -> text(screen, R.id.modifyBtn).equals("添加"));
        screen.findViewById(R.id.publishBtn).performClick();
        assertEquals("请留下您的手机号", message(ShadowDialog.getLatestDialog()));

        screen.findViewById(R.id.modifyBtn).performClick();
        View profile = open(PersonDetailActivity.class, started(PersonDetailActivity.class)).getWindow().getDecorView();
        ServerRule.waitUntil(() -> text(profile, R.id.accountTv).length() > 0);
        ((EditText) profile.findViewById(R.id.mobileEt)).setText("13900000002");
        profile.findViewById(R.id.saveMobileBtn).performClick();
        ServerRule.waitUntil(() -> "手机号已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Coming back to the publish screen reloads the profile and shows the saved number.
        controller.pause().resume();
        ServerRule.waitUntil(() -> text(screen, R.id.phoneTv).equals("13900000002"));
        ((EditText) screen.findViewById(R.id.shareTextEt)).setText("我和妈妈在看书");
        // The counter shows the 7 characters entered out of 40 allowed.
        assertEquals("7/40", text(screen, R.id.limitShareWord));
        screen.findViewById(R.id.publishBtn).performClick();
        ServerRule.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        started(PersonalDetailActivity.class);
        // The account's newest entry is read back through the API to check its text and its
        // checked value "1".
        LatestWorksInfo work = SimpleApi.get(app).myjoin("1", "5", AccessTokenPreferencesDao.get(app)).getUserJoin().get(0);
        assertEquals("我和妈妈在看书", work.getContent());
        assertEquals("1", work.getChecked());
        // The image directory is removed once the publish succeeds.
        assertFalse(new File(PublishPhotoActivity.IMG_DIRPATH).exists());
    }

    @Test
    public void aCancelledSignInClosesThePublishScreenWithoutAPicker() {
        PublishPhotoActivity.startWithGallery(host(), "1", "我爱读书摄影大赛");
        PublishPhotoActivity publish = open(PublishPhotoActivity.class, started(PublishPhotoActivity.class));
        // A cancelled login with no data must finish the screen.
        shadowOf(publish).receiveResult(started(ZhihuishanLoginAssistantActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(publish.isFinishing());
        // Drains every remaining start; none may be the gallery picker.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_GET_CONTENT.equals(next.getAction()));
        }
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void myEntriesShowTheirReviewAndOneIsDeleted() throws Exception {
        // a page that fails to load does not leave its spinner up
        PersonalDetailActivity.start(host(), "99");
        open(PersonalDetailActivity.class, started(PersonalDetailActivity.class));
        // The spinner must exist and be dismissed after the page for author "99" fails to load.
        ServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());

        signIn("xiaoming", "123456");
        PersonalDetailActivity.start(host());
        PersonalDetailActivity mine = open(PersonalDetailActivity.class, started(PersonalDetailActivity.class));
        RecyclerView works = mine.findViewById(R.id.activityRv);
        ServerRule.waitUntil(() -> works.getChildCount() == 2);
        assertEquals("小明", text(mine.getWindow().getDecorView(), R.id.nickname2Tv));
        // A work under review shows "投票" in place of a vote count.
        assertEquals("我爱读书摄影大赛|#1004|新拍的一张|待审核|投票|拉票|", texts(works.getChildAt(0)));
        assertEquals("我爱读书摄影大赛|#1001|周末和爸爸一起读书|通过|2|拉票|", texts(works.getChildAt(1)));

        // A long click on one's own work asks before deleting it.
        card(works, "1004").findViewById(R.id.uploadPhotosIv).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除这张照片吗？", message(ask));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitUntil(() -> works.getAdapter().getItemCount() == 1);
        // The server confirms one entry remains after the delete.
        assertEquals(1, SimpleApi.get(app).myjoin("1", "5", AccessTokenPreferencesDao.get(app)).getUserJoin().size());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void anAuthorsPageAsksForEachFurtherPageOnce() {
        PersonalDetailActivity.start(host(), "3");
        RecyclerView works = open(PersonalDetailActivity.class, started(PersonalDetailActivity.class)).findViewById(R.id.activityRv);
        // The first page holds 5 works.
        ServerRule.waitUntil(() -> works.getChildCount() > 0 && works.getAdapter().getItemCount() == 5);
        // 9 works, 5 a page: at the end twice while page 2 loads
        works.scrollBy(0, 10000);
        works.scrollBy(0, -1);
        works.scrollBy(0, 1);
        // Each poll leaves the end and reaches it again; page 3 is empty, so the "no more data"
        // toast ends the loop.
        ServerRule.waitUntil(() -> {
            works.scrollBy(0, -1);
            works.scrollBy(0, 10000);
            return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
        });
        // 9 works means page 2, with 4 works, was appended once, although the end was reached
        // twice while it loaded.
        assertEquals(9, works.getAdapter().getItemCount());
    }
}
