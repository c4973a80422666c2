package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.VoteResp;

/**
 * The type Love sub sub runnable.
 */
public class LoveSubSubRunnable extends BaseLoveRunnable implements Runnable{

	private Context context;
	private LatestWorksInfo latestWorksInfo;
	private int position;
	private MsgUIHandler uiHandler;

	/**
	 * Instantiates a new Love sub sub runnable.
	 *
	 * @param mContext        the context
	 * @param latestWorksInfo the latest works info
	 * @param position        the position
	 * @param uiHandler       the ui handler
	 */
	public LoveSubSubRunnable(Context mContext, LatestWorksInfo latestWorksInfo,
			int position, MsgUIHandler uiHandler) {
		this.context = mContext;
		this.latestWorksInfo = latestWorksInfo;
		this.position = position;
		this.uiHandler = uiHandler;
	}

	@Override
	public void run() {
		try {
			VoteResp voteResp = SimpleApi.loveSubSub(context,
					latestWorksInfo.getId(),
					getUserId(context),
					getAccessToken(context),
					getDeviceId(context));
			// The codes are the reverse of LovePlusPlusRunnable: success sends 7, failure sends 6.
			if(voteResp.getResult()){
				sendMsg(7, position, voteResp.getLikeCount(), uiHandler);
			}else{
				// handleCode may send 10 for a token code; its result is ignored, so 6 and the
				// failure follow either way.
				handleCode(uiHandler, voteResp.getCode());
				sendMsg(6, position, voteResp.getLikeCount(), uiHandler);
				uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE, voteResp.getMsg()));
			}
		} catch (Exception e) {
			// Exceptions are only logged; no message reaches the handler.
			e.printStackTrace();
		}
	}
}
