package library.bestvee.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.caldania.wisdomhill.responseInfo.RegisterResp;

import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.VoteResp;
import com.caldania.wisdomhill.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContestApiTest {

    private final Application context = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();
    private RegisterResp user;

    @Before
    public void startServerAndSignUp() throws Exception {
        user = app.xun.login.api.SimpleApi.get(context).register("xiaohong", "李小红", "hong@mail.example", "secret1", "secret1", "d9");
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
