package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;

import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.UserJoinResp;

/**
 * The type Person detail runnable.
 */
public class PersonDetailRunnable extends OuAthRunnable implements Runnable {

	private UIHandler personDetailUIHandler;
	private Context context;
	private String hisId;
	private int pageNumber;

	/**
	 * Instantiates a new Person detail runnable.
	 *
	 * @param context              the context
	 * @param hisId                the his id
	 * @param pageNumber           the page number
	 * @param personDetailUIHandler the person detail ui handler
	 */
	public PersonDetailRunnable(Context context, String hisId, int pageNumber, UIHandler personDetailUIHandler) {
		this.context = context;
		this.hisId = hisId;
		this.pageNumber = pageNumber;
		this.personDetailUIHandler = personDetailUIHandler;
	}

	@Override
	public void run() {
		personDetailUIHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		try {
			String myToken = AccessTokenPreferencesDao.get(context);
			String myId = UserIdPreferencesDao.get(context);
			UserJoinResp userJoinResp;
			// With a null hisId, the current user's own entries are loaded by token; otherwise
			// another user's entries are loaded by id. The page size is 5.
			if(hisId != null){
				userJoinResp = SimpleApi.get(context)
					.userjoin(hisId, String.valueOf(pageNumber), "5", myId);
			}else{
				userJoinResp = SimpleApi.get(context)
					.myjoin(String.valueOf(pageNumber), "5", myToken);
			}
			if (userJoinResp.getResult()) {
				// A null or empty list sends 4 but does not stop the run, so the result or 5 still
				// follows.
				if(userJoinResp.getUserJoin() == null || userJoinResp.getUserJoin().isEmpty()){
					personDetailUIHandler.sendEmptyMessage(4);
				}
				// Page 1 posts the whole response as the result; later pages post only the list as 5.
				if(pageNumber == 1){
					personDetailUIHandler.sendMessage(personDetailUIHandler.obtainMessage(
							UIHandler.WHAT_RESULT_OK, userJoinResp));
				}else{
					personDetailUIHandler.sendMessage(personDetailUIHandler.obtainMessage(
							5, userJoinResp.getUserJoin()));
				}
			} else {
				// A failed response is handled only for the user's own list, and only for
				// handleCode's codes. Other failures get just load start and load end.
				if(hisId == null){
					handleCode(personDetailUIHandler, userJoinResp.getCode());
				}
			}
		} catch (Exception e) {
			personDetailUIHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
			e.printStackTrace();
		} finally {
			personDetailUIHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
		}
	}
}
