package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.UserInfoResp;

/**
 * The type Userinfo runnable.
 */
public class UserinfoRunnable extends OuAthRunnable implements Runnable{

    private Context context;
    private UIHandler userInfoHandler;
    private UserInfoResp userInfoResp;

    /**
     * Instantiates a new Userinfo runnable.
     *
     * @param context the context
     * @param handler the handler
     */
    public UserinfoRunnable(Context context, UIHandler handler){
        this.context = context;
        userInfoHandler = handler;
    }

    @Override
    public void run() {
        // The token is read before the try block, and no load start or end messages bracket this
        // request.
        String token = AccessTokenPreferencesDao.get(context);
        try {
            userInfoResp = SimpleApi.get(context).getUserInfoByToken(token);
            // Success posts the whole response as the result. A failure posts 10 only for
            // handleCode's codes and nothing otherwise.
            if(userInfoResp.isResult()){
                userInfoHandler.sendMessage(userInfoHandler.obtainMessage(UIHandler.WHAT_RESULT_OK, userInfoResp));
            }else{
                handleCode(userInfoHandler, userInfoResp.getCode());
            }
        } catch (Exception e) {
            // Exceptions send a failure and are not logged.
            userInfoHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
        }
    }
}
