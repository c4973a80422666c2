package library.bestvee.activity.runnable;

import android.content.Context;

import app.xun.api.UIHandler;

import java.util.List;

import library.caldania.activity.model.LatestWorksInfo;

/**
 * The type Base photo runnable.
 */
public abstract class BasePhotoRunnable implements Runnable{

    private Context context;
    private UIHandler photoUIHandler;
    private String id;
    private int pageIndex;
    private String mActivityName;

    /**
     * Instantiates a new Base photo runnable.
     *
     * @param context        the context
     * @param photoUIHandler the photo ui handler
     * @param id             the id
     * @param pageIndex      the page index
     * @param activityName   the activity name
     */
    public BasePhotoRunnable(Context context, UIHandler photoUIHandler, String id, int pageIndex, String activityName){
        this.context = context;
        this.photoUIHandler = photoUIHandler;
        this.id = id;
        this.pageIndex = pageIndex;
        mActivityName = activityName;
    }

    @Override
    public void run(){
        // Load start comes first and load end from finally. In between: a failure for a null list
        // or any exception, 4 for an empty list, the result for page 1, 5 for later pages.
        photoUIHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        try {
            List<LatestWorksInfo> latestWorksInfos = getPhotoList(context, id, pageIndex);
            if (latestWorksInfos == null) {
                photoUIHandler.sendMessage(photoUIHandler.obtainMessage(UIHandler.WHAT_RESULT_FAILE));
            }else if(latestWorksInfos.isEmpty()){
                photoUIHandler.sendEmptyMessage(4);
            } else {
                // Titles are set on the list before it is posted below.
                for (LatestWorksInfo latestWorksInfo : latestWorksInfos) {
                    latestWorksInfo.setTitle(mActivityName);
                }
                // Page 1 is posted as the result and every other page as 5, so the receiver can
                // tell a first load from a further page.
                if(pageIndex == 1){
                    photoUIHandler.sendMessage(photoUIHandler.obtainMessage(
                            UIHandler.WHAT_RESULT_OK, latestWorksInfos));
                }else{
                    photoUIHandler.sendMessage(photoUIHandler.obtainMessage(
                            5, latestWorksInfos));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            photoUIHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
        } finally {
            photoUIHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
        }
    }

    /**
     * 获取相片
     */
    public abstract List<LatestWorksInfo> getPhotoList(Context context, String id, int pageIndex) throws Exception;

    /**
     * Lets one instance be run again for another page; the value is read when run() executes.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
