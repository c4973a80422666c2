package library.bestvee.activity.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import com.caldania.utils.DeviceUtil;

/**
 * The type Base love runnable.
 */
public class BaseLoveRunnable extends OuAthRunnable{

    /**
     * Send msg.
     *
     * @param what      the what
     * @param position  the position
     * @param likecount the likecount
     * @param handler   the handler
     */
    public void sendMsg(int what, int position, String likecount, Handler handler) {
        // The position travels in arg1 and the like count string in obj; the receiver has to read
        // both fields this way.
        Message msg = handler.obtainMessage();
        msg.arg1 = position;
        msg.obj = likecount;
        msg.what = what;
        handler.sendMessage(msg);

    }

    /**
     * Send guide share.
     *
     * @param what     the what
     * @param position the position
     * @param distance the distance
     * @param handler  the handler
     */
    public void sendGuideShare(int what, int position, String distance, Handler handler){
        // Same message layout as sendMsg, with the distance string in obj.
        Message msg = handler.obtainMessage();
        msg.arg1 = position;
        msg.what = what;
        msg.obj = distance;
        handler.sendMessage(msg);
    }

    /**
     * Gets user id.
     *
     * @param context the context
     * @return the user id
     */
    protected String getUserId(Context context) {
        // Credential lookups for the vote runnables; error codes are handled by handleCode,
        // inherited from OuAthRunnable.
        return UserIdPreferencesDao.get(context);
    }

    /**
     * Gets access token.
     *
     * @param context the context
     * @return the access token
     */
    protected String getAccessToken(Context context) {
        return AccessTokenPreferencesDao.get(context);
    }

    /**
     * Gets device id.
     *
     * @param context the context
     * @return the device id
     */
    protected String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

}
