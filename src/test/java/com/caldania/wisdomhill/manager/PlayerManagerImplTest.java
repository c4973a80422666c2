/*
 * Covers two effects of playing a story from the player screen: a download started from the
 * player's menu, after which the story plays from the saved file, and the recording of a play both
 * locally and in the server's view count. ShadowMediaPlayer only knows the data sources registered
 * with media(...), so which sources are registered decides what the player can open.
 */
package com.caldania.wisdomhill.manager;

import static com.caldania.wisdomhill.service.PlayServiceRunner.media;
import static com.caldania.wisdomhill.service.PlayServiceRunner.tapStory;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.dao.RecentPlayStoryDao;
import com.caldania.wisdomhill.service.PlayServiceRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerImplTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final PlayServiceRunner service = new PlayServiceRunner();

    @Test
    public void aStoryDownloadedFromThePlayerThenPlaysItsLocalFile() {
        media("/mp3/s1.mp3", 60000);
        PlayerActivity player = service.openPlayer(tapStory("101", 0).get());
        shadowOf(player).clickMenuItem(R.id.action_download);
        // The download finishes asynchronously; "1" is the id of the story at position 0 of
        // category "101".
        ServerRule.waitUntil(() -> DownloadedStoryDao.isHave("1"));
        String path = DownloadedStoryDao.findPathById("1");
        assertTrue(new File(path).length() > 0);

        // only the local file can be played now
        ShadowMediaPlayer.resetStaticState();
        media(path, 60000);
        player = service.openPlayer(tapStory("101", 0).get());
        assertEquals("小红帽", ((TextView) player.findViewById(R.id.mSongNameTv)).getText().toString());
        assertEquals("本地播放", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        ImageView playPause = player.findViewById(R.id.mPlayBtn);
        // The pause icon is shown while the story plays.
        assertEquals(R.drawable.ic_pause_white_48dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPlayedStoryIsInRecentPlaysAndItsVisitIsCounted() {
        media("/mp3/s2.mp3", 60000);
        service.openPlayer(tapStory("101", 1).get());
        // Only the story at position 1, id "2", has been played, so it is the single recent id.
        assertEquals("2", RecentPlayStoryDao.findIds());
        // 丑小鸭 had 20 views
        ServerRule.waitUntil(() -> "21".equals(SimpleApi.get(RuntimeEnvironment.getApplication())
                .story("101").getDatas().get(1).getViews()));
    }
}
