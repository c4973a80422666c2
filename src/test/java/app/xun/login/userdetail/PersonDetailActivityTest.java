/*
 * Signs the one server user in, opens the profile screen and checks how saving the mobile number
 * is refused. An empty number is stopped on the field itself; a malformed one is sent and the
 * server's refusal comes back as a toast.
 */
package app.xun.login.userdetail;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import app.xun.login.R;
import app.xun.login.activity.SignInTest;

import com.caldania.wisdomhill.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {

    @Rule
    public ServerRule server = new ServerRule("{users: [{id: '2', account: 'lili', password: '654321', realname: '', nickname: ''}]}");

    @Test
    public void theProfileRefusesAnEmptyOrAMalformedPhoneNumber() {
        SignInTest.signIn("lili", "654321");
        PersonDetailActivity profile = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        assertEquals("个人资料", profile.getTitle());
        // The profile is filled in after it loads, so the name is only read inside waitUntil
        // rather than asserted at once.
        final TextView name = (TextView) profile.findViewById(R.id.nameTv);
        // no nickname or real name: the account
        ServerRule.waitUntil(() -> "lili".equals(name.getText().toString()));
        assertEquals("账号：lili", ((TextView) profile.findViewById(R.id.accountTv)).getText().toString());
        EditText mobile = (EditText) profile.findViewById(R.id.mobileEt);
        assertEquals("", mobile.getText().toString());

        profile.findViewById(R.id.saveMobileBtn).performClick();
        // Asserted straight after the click with no wait, so the empty check sets the field error
        // synchronously, before anything reaches the server.
        assertEquals("手机号不能为空", mobile.getError());
        // Seven digits: not empty, so it passes the local check, and the server is left to reject
        // it.
        mobile.setText("1390000");
        profile.findViewById(R.id.saveMobileBtn).performClick();
        // the server's refusal is shown
        ServerRule.waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }
}
