package library.bestvee.activity.runnable;

import android.content.Context;
import android.widget.Toast;

import app.xun.api.UIHandler;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.VoteResp;

/**
 * The type Love plus plus runnable.
 */
public class LovePlusPlusRunnable extends BaseLoveRunnable implements Runnable {

	private Context context;
	private LatestWorksInfo latestWorksInfo;
	private int position;
	private MsgUIHandler uiHandler;

	/**
	 * Instantiates a new Love plus plus runnable.
	 *
	 * @param mContext        the context
	 * @param latestWorksInfo the latest works info
	 * @param position        the position
	 * @param uiHandler       the ui handler
	 */
	public LovePlusPlusRunnable(Context mContext, LatestWorksInfo latestWorksInfo, int position,
			MsgUIHandler uiHandler) {
		this.context = mContext;
		this.latestWorksInfo = latestWorksInfo;
		this.position = position;
		this.uiHandler = uiHandler;
	}

	@Override
	public void run() {
		try {
			VoteResp voteResp = SimpleApi.lovePlusPlus(context,
					latestWorksInfo.getId(),
					getUserId(context),
					getAccessToken(context),
					getDeviceId(context));
			// On success, 6 with the new like count is sent, followed by 8 with the distance.
			if(voteResp.getResult()){
				sendMsg(6, position, voteResp.getLikeCount(), uiHandler);
				sendGuideShare(8, position, voteResp.getDistance(), uiHandler);
			}else{
				// A vote already cast from this account shows the server text as a toast and sends
				// 6, the work stays voted. Other codes go to handleCode, which may send 10, and 7
				// undoes the vote.
				if(voteResp.getCode() == VoteResp.CODE_VOTED_ACCOUNT){
					Toast.makeText(context, voteResp.getMsg(), Toast.LENGTH_SHORT).show();
					sendMsg(6, position, voteResp.getLikeCount(), uiHandler);
				}else{
					handleCode(uiHandler, voteResp.getCode());
					sendMsg(7, position, voteResp.getLikeCount(), uiHandler);
				}
				// Every failure then sends a failure message with the server text.
				uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, voteResp.getMsg()));
			}
		} catch (Exception e) {
			// Exceptions are only logged; no message reaches the handler.
			e.printStackTrace();
		}
	}
}
