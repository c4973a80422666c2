package library.bestvee.activity.runnable;

import android.content.Context;
import android.support.annotation.NonNull;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.OauthResp;

/**
 * The type Del photo runnable.
 */
public class DelPhotoRunnable extends OuAthRunnable implements Runnable {

	private UIHandler uiHandler;
	private Context context;
	private LatestWorksInfo info;

	/**
	 * Instantiates a new Del photo runnable.
	 *
	 * @param mContext the context
	 * @param info          the latest works info
	 * @param uiHandler      the ui handler
	 */
	public DelPhotoRunnable(Context mContext, @NonNull LatestWorksInfo info, UIHandler uiHandler) {
		context = mContext;
		this.info = info;
		this.uiHandler = uiHandler;
	}

	@Override
	public void run() {
		try {
			String token = AccessTokenPreferencesDao.get(context);
			// The stored access token authorises the cancel; info must be non-null because getId
			// is called on it.
			OauthResp apiResp = SimpleApi.get(context).canceljoin(info.getId(), token);
			if(apiResp.isResult()){
				// On success the item itself is posted as 11. On rejection, 9 carries the server
				// text; on an exception, 9 carries a fixed text.
				uiHandler.sendMessage(uiHandler.obtainMessage(11, info));
			}else{
				uiHandler.sendMessage(uiHandler.obtainMessage(9, apiResp.getMsg()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendMessage(uiHandler.obtainMessage(9, "失败"));
		}
	}
}
