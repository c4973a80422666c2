package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import com.caldania.utils.LogCat;

import java.io.File;

import library.bestvee.activity.activity.PublishPhotoActivity;
import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.OauthResp;
import library.bestvee.activity.util.FileDelete;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The type Publish runnable.
 */
public class PublishRunnable extends OuAthRunnable implements Runnable{

	private Context mContext;
	private String mContent;
	private String mActivityId;
	private String mMobile;
	private String filePath;
	private UIHandler uiHandler;

	/**
	 * Instantiates a new Publish runnable.
	 *
	 * @param mContext    the context
	 * @param mContent    the content
	 * @param mActivityId the activity id
	 * @param mMobile     the mobile
	 * @param filePath    the file path
	 * @param uiHandler   the ui handler
	 */
	public PublishRunnable(Context mContext,
						   String mContent,
						   String mActivityId,
						   String mMobile,
						   String filePath,
						   UIHandler uiHandler) {
		this.mContext = mContext;
		this.mContent = mContent;
		this.mActivityId = mActivityId;
		this.mMobile = mMobile;
		this.filePath = filePath;
		this.uiHandler = uiHandler;
	}

	@Override
	public void run() {
		// Load end is sent right after the request returns, not from a finally block. If the
		// request throws, only a failure follows load start.
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		String tokenStr = AccessTokenPreferencesDao.get(mContext);
		File file = new File(filePath);
		LogCat.v(this, "mActivityId:" + mActivityId);
		LogCat.v(this, "path:" + filePath);
		LogCat.v(this, "exists:" + file.exists());
		TypedFile typedFile = new TypedFile("image/*", file);
		TypedString token = new TypedString(tokenStr);
		TypedString content = new TypedString(mContent);
		TypedString activityId = new TypedString(mActivityId);
		TypedString phone = new TypedString(mMobile);
		try {
			OauthResp apiResp = SimpleApi.get(mContext).newjoin(token, content, 
					 activityId, phone, typedFile);
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
			if(apiResp != null){
				if(apiResp.isResult()){
					uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_OK);
					// The local image directory is cleared only after a successful publish.
					FileDelete.deletePath(PublishPhotoActivity.IMG_DIRPATH);
				}else{
					// When handleCode has already sent 10, the failure with server text is skipped,
					// so only one failure message is sent.
					boolean tokenRejected = handleCode(uiHandler, apiResp.getCode());
					if(!tokenRejected){
						uiHandler.sendMessage(uiHandler.obtainMessage(
								UIHandler.WHAT_RESULT_FAILE, apiResp.getMsg()));
					}
				}
			}else{
				// A null response sends a failure with no text.
				uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
		}
	}
}
