package library.bestvee.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.caldania.wisdomhill.responseInfo.RegisterResp;

import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.VoteResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContestApiTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private RegisterResp user;

    @Before
    public void startServerAndSignUp() throws Exception {
        server = new StandInServer();
        System.setProperty("wisdomhill.server", server.start(0));
        user = app.xun.login.api.SimpleApi.get(context).register("xiaohong", "李小红", "hong@mail.example", "secret1", "secret1", "d9");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wisdomhill.server");
    }

    @Test
    public void aVoteRaisesTheLikeCountOnceAndCanBeTakenBack() throws Exception {
        VoteResp vote = SimpleApi.lovePlusPlus(context, "1002", user.getUser(), user.getToken(), "d9");
        assertTrue(vote.getResult());
        assertEquals("2", vote.getLikeCount());

        VoteResp again = SimpleApi.lovePlusPlus(context, "1002", user.getUser(), user.getToken(), "d9");
        assertEquals(VoteResp.CODE_VOTED_ACCOUNT, again.getCode());
        assertEquals("2", again.getLikeCount());

        LatestWorksInfo ranked = SimpleApi.get(context).rankingWorks("1", "1", "10", user.getUser()).get(1);
        assertEquals("1002", ranked.getId());
        assertTrue(ranked.isLoved());

        assertEquals("1", SimpleApi.loveSubSub(context, "1002", user.getUser(), user.getToken(), "d9").getLikeCount());
    }

    @Test
    public void votesOutsideTheContestTimeOrWithAnUnknownTokenAreRefusedWithTheirCodes() throws Exception {
        assertEquals(VoteResp.CODE_OUT_OF_ACTIVITY_TIME,
                SimpleApi.lovePlusPlus(context, "1005", user.getUser(), user.getToken(), "d9").getCode());
        assertEquals(VoteResp.CODE_INVALID_TOKEN, SimpleApi.lovePlusPlus(context, "1002", user.getUser(), "nobody", "d9").getCode());
    }
}
