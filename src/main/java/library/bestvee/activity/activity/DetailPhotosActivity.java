/*
 * Shows a swipeable, full-screen gallery of photo works passed in by a fragment, lets the user
 * like or unlike each one, and loads more pages as the user nears the end. The Activity, the
 * nested PhotoHandler and the inner DetailPagerAdapter all hold the same list of LatestWorksInfo,
 * so items the handler appends and like counts it changes show up in the pager. Page loads run
 * through a BasePhotoRunnable posted on a ThreadHandler, which reports back by messages to
 * PhotoHandler. Like taps update the UI at once and a PraiseHelper then checks the server, with
 * PraiseStateListener undoing the change on failure. The current list, index and page number go
 * back to the caller on exit.
 */
package library.bestvee.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;

import com.caldania.analyse.Analyse;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.fragment.GetPhotoBaseFragment;
import library.caldania.activity.handler.MsgUIHandler;
import library.caldania.activity.helper.PraiseHelper;
import library.caldania.activity.helper.SharePopHelper;
import library.caldania.activity.listener.PhotoNotEnoughListener;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.runnable.BasePhotoRunnable;
import library.bestvee.activity.runnable.LastPhotoRunnable;
import library.bestvee.activity.runnable.LovePlusPlusRunnable;
import library.bestvee.activity.runnable.LoveSubSubRunnable;
import library.bestvee.activity.runnable.RankingPhotoRunnable;
import library.bestvee.activity.util.LoveNumberUtil;
import library.bestvee.activity.util.UrlUtils;
import library.bestvee.activity.util.UserNameUtil;
import library.bestvee.activity.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class DetailPhotosActivity extends AppCompatActivity {
    /**
     * Public page-size constant; nothing in this class reads it.
     */
    public static final int PAGE_SIZE = 4;
    private ViewPager mDetailVP;
    private DetailPagerAdapter mDetailPagerAdapter;
    private List<LatestWorksInfo> allPhotoWorksInfos;
    private PraiseHelper mPraiseHelper;

    /**
     * Page to open first and, once pages change, the last selected page; returned to the caller on
     * exit.
     */
    private int index;
    /**
     * Current page as set by onPageSelected; the like button and the login result both read it.
     */
    private int position;
    private TextView workTv;
    private TextView praise2Tv;

    private PraiseStateListener mPraiseStateListener;
    private PhotoHandler mPhotoHandler;
    private ThreadHandler mThreadHandler;
    private BasePhotoRunnable mPhotoRunnable;
    private String activityId;
    private SharePopHelper mSharePopHelper;
    private FrameLayout praiseFl;
    private Drawable favorite_add;
    private Drawable favorite_sub;
    private int dataType=0 ;
    /**
     * Next page to request as handed in by the caller; only used to seed PhotoHandler.pageNumber.
     */
    private int extraPageNumber = 1;

    /**
     * Launches the gallery for a result, so the caller gets the updated list back through
     * GetPhotoBaseFragment.setResult; position becomes the first page shown.
     */
    public static void start(Fragment fragment, int requestCode, List<LatestWorksInfo> photoWorksInfo, int position, int pageNumber,int dataType,String activityId, String activityName){
        Intent intent = new Intent(fragment.getActivity(), DetailPhotosActivity.class);
        intent.putExtra("extra_all_photo_infos", (Serializable)photoWorksInfo);
        intent.putExtra("extra_index", position);
        intent.putExtra("extra_page_number",pageNumber);
        intent.putExtra("extra_data_type", dataType);
        intent.putExtra("extra_activity_id", activityId);
        intent.putExtra("extra_activity_name",activityName);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread handler must exist before initRunnable and loadPhotoData, which post work on
        // it; onDestroy releases it.
        mThreadHandler = new ThreadHandler();
        mThreadHandler.onCreate(this);
        setContentView(R.layout.activity_detailphotos);
        init();
        mSharePopHelper = new SharePopHelper(this);
        findViewById(R.id.shareFl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatestWorksInfo info = mDetailPagerAdapter.getCurrentItem();
                mSharePopHelper.show(v,info);
            }
        });
        // Built after init() because it captures the views, the list, the adapter, the drawables
        // and extraPageNumber that init() sets up; initRunnable then needs this handler and its
        // pageNumber.
        mPhotoHandler = new PhotoHandler(this,mDetailVP,praise2Tv,allPhotoWorksInfos,mDetailPagerAdapter,extraPageNumber,favorite_add,favorite_sub);
        initRunnable();
        // The first page load runs before the pager is shown, using the page number the caller
        // passed.
        loadPhotoData();
        initViewPager();
    }

    /**
     * Order matters: initExtra must fill allPhotoWorksInfos before initPhotoAdapter wraps it, and
     * initView must find praise2Tv before the handler is built.
     */
    public void init(){
        initView();
        initActionBar();
        initExtra();
        initPraiseListener();
        initDrawable();
        initPhotoAdapter();
    }

    private void initViewPager(){
        mDetailVP.setAdapter(mDetailPagerAdapter);
        mDetailVP.addOnPageChangeListener(mDetailPagerAdapter);
        //设置滑动到哪个位置了，若是第一个则不会触发onPageSelected，需手动调用
        mDetailVP.setCurrentItem(index);
        // setCurrentItem(0) on a new pager fires no page-change event, so the title, text and like
        // state of page 0 are filled by calling onPageSelected directly.
        if(mDetailVP.getCurrentItem() == 0){
            mDetailPagerAdapter.onPageSelected(mDetailVP.getCurrentItem());
        }

        //点赞监听
        praiseFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like counts are decimal strings; this parse throws if the string is not a
                // number. Example: loved with "12" sends message 7 with "11"; not loved with "12"
                // sends message 6 with "13".
                int likeCount = Integer.valueOf(allPhotoWorksInfos.get(getPosition()).getLikeCount());
                if(allPhotoWorksInfos.get(mDetailVP.getCurrentItem()).getVal()!=null
                        &&allPhotoWorksInfos.get(mDetailVP.getCurrentItem()).getVal().equals(LatestWorksInfo.VAL_LOVED)){
                    // The icon and count change at once, before the server answers;
                    // noTypeChangeLove undoes this if PraiseHelper reports a failure.
                    mPhotoHandler.sendMessage(mPhotoHandler.obtainMessage(
                            7,String.valueOf(likeCount-1)));
                    // A fresh PraiseHelper is made per tap; the last argument is 1 for unlike and
                    // 0 for like.
                    mPraiseHelper = new PraiseHelper(DetailPhotosActivity.this, mThreadHandler,
                            mPhotoHandler, mPraiseStateListener, allPhotoWorksInfos.get(position), position,1);
                }
                else {
                    mPhotoHandler.sendMessage(mPhotoHandler.obtainMessage(
                            6,String.valueOf(likeCount+1)));

                    mPraiseHelper = new PraiseHelper(DetailPhotosActivity.this, mThreadHandler,
                            mPhotoHandler, mPraiseStateListener, allPhotoWorksInfos.get(position), position,0);
                }
                mPraiseHelper.startCheck();
                mDetailPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 只初始化View
     */
    private void initView(){
        mDetailVP = (HackyViewPager) findViewById(R.id.detailVP);
        workTv = (TextView) findViewById(R.id.workTv);
        praise2Tv = (TextView) findViewById(R.id.praise2Tv);
        praiseFl = (FrameLayout) findViewById(R.id.praiseFl);
    }

    private void initActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

    }

    private void initPraiseListener(){
        mPraiseStateListener = new PraiseStateListener() {
            @Override
            public void onActivityOverChecked(int type, int position,int isLove) {
                // Each failure case first undoes the change made on tap; any other type is
                // ignored.
                switch(type){
                    case 0:
                        //活动已结束
                        Toast.makeText(DetailPhotosActivity.this, R.string.activity_over_toast_str, Toast.LENGTH_SHORT).show();
                        noTypeChangeLove(position);
                        break;
                    case 1:
                        //未登录
                        Toast.makeText(DetailPhotosActivity.this, R.string.no_login_str, Toast.LENGTH_SHORT).show();
                        noTypeChangeLove(position);
                        // Request code 100 is matched in onActivityResult, which repeats the like
                        // toggle once login succeeds.
                        ZhihuishanLoginAssistantActivity.startForResult(DetailPhotosActivity.this, 100);
                        break;
                    case 2:
                        //无网络
                        noTypeChangeLove(position);
                        Toast.makeText(DetailPhotosActivity.this, R.string.no_net_str, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void initPhotoAdapter(){
        // The adapter keeps the same list reference as the Activity, so items the handler appends
        // show up after notifyDataSetChanged.
        mDetailPagerAdapter = new DetailPagerAdapter(allPhotoWorksInfos);
        mDetailPagerAdapter.setPhotoNotEnoughListener(new PhotoNotEnoughListener() {
            @Override
            public void onPhotoNotEnoughed() {
                // Called when the user reaches the second-to-last page, to fetch the next page
                // early.
                DetailPhotosActivity.this.loadPhotoData();
            }
        });
    }

    private void initRunnable(){
        String activityName = getIntent().getStringExtra("extra_activity_name");
        // Only dataType 0 (latest) and 1 (ranking) pick a runnable; both get the activity id,
        // handler and current page number.
        if(dataType == 0){
            mPhotoRunnable = new LastPhotoRunnable(this,mPhotoHandler,
                    activityId,mPhotoHandler.pageNumber,activityName);
        }else if(dataType == 1){
            mPhotoRunnable = new RankingPhotoRunnable(this,mPhotoHandler,
                    activityId,mPhotoHandler.pageNumber,activityName);
        }
    }

    private void initExtra(){
        allPhotoWorksInfos = (List<LatestWorksInfo>) getIntent().getSerializableExtra("extra_all_photo_infos");
        // Defaults when an extra is missing: index 0, page 1, dataType 0.
        index = getIntent().getIntExtra("extra_index",0);
        extraPageNumber = getIntent().getIntExtra("extra_page_number",1);
        dataType = getIntent().getIntExtra("extra_data_type",0);
        activityId = getIntent().getStringExtra("extra_activity_id");
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after a successful login started from the like failure path.
        if(requestCode == 100 && resultCode == RESULT_OK){
            int likeCount = Integer.valueOf(allPhotoWorksInfos.get(getPosition()).getLikeCount());
            // noTypeChangeLove has already undone the tap before login, so the item is back in its
            // old state and the tap is applied again here: not loved becomes loved (+1), loved
            // becomes not loved (-1), each with its server runnable.
            if(allPhotoWorksInfos.get(position).getVal()==null || !allPhotoWorksInfos.get(position).getVal().equals(LatestWorksInfo.VAL_LOVED)){
                //当前为不喜欢状态，点击会变成喜欢状态
                mPhotoHandler.sendMessage(mPhotoHandler.obtainMessage(6
                        ,String.valueOf(likeCount+1)));
                mThreadHandler.post(new LovePlusPlusRunnable(this,allPhotoWorksInfos.get(getPosition()),getPosition(),mPhotoHandler));
            } else{
                //当前为喜欢状态，点击会变不喜欢状态
                mPhotoHandler.sendMessage(mPhotoHandler.obtainMessage(7
                        ,String.valueOf(likeCount-1)));
                mThreadHandler.post(new LoveSubSubRunnable(this, allPhotoWorksInfos.get(getPosition()), getPosition(), mPhotoHandler));
            }
        }
    }

    //加载更多图片
    private void loadPhotoData(){
        // Only one page request may run at a time. loadState goes back to LOAD_COMPLETE on load
        // end, so repeated page changes near the end do not post the runnable twice.
        if(mPhotoHandler == null ||
                mPhotoHandler.loadState != LOADING){
            // The page index is set on every post because PhotoHandler changes pageNumber after
            // each page arrives.
            mPhotoRunnable.setPageIndex(mPhotoHandler.pageNumber);
            mThreadHandler.post(mPhotoRunnable);
            // Set after posting so the next call is blocked until the handler gets WHAT_LOAD_END.
            mPhotoHandler.loadState = LOADING;
        }
    }

    private void showLoveStatus(String state){
        // A null or any non-loved value shows the outline icon.
        if(state != null && state.equals(LatestWorksInfo.VAL_LOVED)){
            praise2Tv.setCompoundDrawablesWithIntrinsicBounds(favorite_add,null,null,null);
        }else{
            praise2Tv.setCompoundDrawablesWithIntrinsicBounds(favorite_sub,null,null,null);
        }
    }

    private void initDrawable(){
        this.favorite_add = ContextCompat.getDrawable(this,R.drawable.ic_favorite_red_a200_24dp);
        this.favorite_sub = ContextCompat.getDrawable(this, R.drawable.ic_favorite_outline_white_24dp);
    }

    private void backToLatestPhotoList(){
        //统一在BaseFragment中进行setResult
        GetPhotoBaseFragment.setResult(this,allPhotoWorksInfos,index,mPhotoHandler.pageNumber);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back goes only through backToLatestPhotoList.
        backToLatestPhotoList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home:
                backToLatestPhotoList();
                result = false;//我们自己处理完了，不需要再执行super方法
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    //若是点击喜欢之后服务器没有点赞成功
    private void noTypeChangeLove(int position){
        // Flips the item back to the other state. Example: after an optimistic unlike the value is
        // VAL_SUBTRACT with "11", so it becomes VAL_LOVED with "12"; a null value also takes the
        // loved branch with count+1.
        int count = Integer.parseInt(allPhotoWorksInfos.get(position).getLikeCount());
        if(allPhotoWorksInfos.get(position).getVal() != null && !allPhotoWorksInfos.get(position).getVal().equals(LatestWorksInfo.VAL_SUBTRACT)){
            mPhotoHandler.setChangeLove(position,LatestWorksInfo.VAL_SUBTRACT,String.valueOf(count-1));
        }else{
            mPhotoHandler.setChangeLove(position,LatestWorksInfo.VAL_LOVED,String.valueOf(count+1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with mThreadHandler.onCreate in onCreate.
        mThreadHandler.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page name reported to Analyse; it matches the name given in onResume.
        Analyse.onPause(this,"照片详情页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this,"照片详情页面");
    }

    /**
     * Values of PhotoHandler.loadState; LOADING blocks loadPhotoData from posting another request.
     */
    public static final int LOADING = 0;
    public static final int LOAD_COMPLETE = 1;

    /**
     * Runs messages from the like and page runnables; it holds its own references to the shared
     * list, adapter and views, so it can change them without the Activity instance.
     */
    public static class PhotoHandler extends MsgUIHandler{
        private Context context;
        private ViewPager detailVP;
        private TextView praise2Tv;
        private List<LatestWorksInfo> allPhotoWorksInfos;
        private DetailPagerAdapter detailPagerAdapter;

        /**
         * Next page number to request; loadPhotoData copies it into the runnable before each post.
         */
        private int pageNumber = 1;
        private int loadState = LOAD_COMPLETE;

        private Drawable favorite_add;
        private Drawable favorite_sub;

        public PhotoHandler(Activity activity,ViewPager detailVP,TextView praise2Tv,
                            List<LatestWorksInfo> allPhotoWorksInfos,DetailPagerAdapter
                                    detailPagerAdapter,int pageNumber,Drawable favorite_add,Drawable favorite_sub) {
            super(activity);
            context = activity;
            this.detailVP = detailVP;
            this.praise2Tv = praise2Tv;
            this.pageNumber = pageNumber;
            this.allPhotoWorksInfos = allPhotoWorksInfos;
            this.detailPagerAdapter = detailPagerAdapter;
            this.favorite_add = favorite_add;
            this.favorite_sub = favorite_sub;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case WHAT_RESULT_FAILE:
                    //提示信息
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Messages 6 and 7 always act on the page showing now, not on a passed position;
                // msg.obj is the new count as a string.
                case 6:
                    //点赞数加一
                    setChangeLove(detailVP.getCurrentItem(),LatestWorksInfo.VAL_LOVED,(String)msg.obj);
                    break;
                case 7:
                    //点赞数减一，number还是(String)msg.obj
                    setChangeLove(detailVP.getCurrentItem(),LatestWorksInfo.VAL_SUBTRACT,(String)msg.obj);
                    break;
                case WHAT_RESULT_OK:
                    //刷新
                    notifyData(msg);
                    // After a first page arrives, the next page to ask for is 2.
                    pageNumber = 2;
                    break;
                case WHAT_LOAD_END:
                    //加载完成
                    loadState = LOAD_COMPLETE;
                    break;
                case 5:
                    //加载更多
                    notifyData(msg);
                    // Each extra page moves the next request on by one, e.g. page 3 loaded gives
                    // pageNumber 4.
                    pageNumber++;
                    break;
                case 4:
                    //没有更多数据
                    detailPagerAdapter.setDataComplete();
                    break;
                case 8:
                    //打开分享页
                    LatestWorksInfo info = allPhotoWorksInfos.get(detailVP.getCurrentItem());
                    // msg.obj carries the distance text set on the current item before the share
                    // screen opens.
                    info.setDistance((String)msg.obj);
                    GuidePhotoShareActivity.startGuidePhotoShareActivity(context, info);
                    break;
            }
        }

        private void notifyData(Message msg){
            // msg.obj must be a list of LatestWorksInfo; it is appended to the shared list the
            // adapter reads.
            List<LatestWorksInfo> list = (List<LatestWorksInfo>) msg.obj;
            if(allPhotoWorksInfos == null){
                allPhotoWorksInfos = list;
            }else {
                allPhotoWorksInfos.addAll(list);
            }
            detailPagerAdapter.notifyDataSetChanged();
        }

        //按type更新点赞图标、数字和数据，type为空时不处理
        private void setChangeLove(int position, String type,String likeCount){
            // A null or empty type leaves the UI and data as they are.
            if(type != null && !type.equals("")){
                if(type.equals(LatestWorksInfo.VAL_LOVED)){
                    //喜欢状态
                    praise2Tv.setCompoundDrawablesWithIntrinsicBounds(favorite_add,null,null,null);
                }else{
                    praise2Tv.setCompoundDrawablesWithIntrinsicBounds(favorite_sub,null,null,null);
                }
                // The count is shown as given, not through LoveNumberUtil as onPageSelected does.
                praise2Tv.setText(likeCount);
                // Writes the new count and state into the model, so a later tap or page change
                // reads the updated values.
                allPhotoWorksInfos.get(position).setLikeCount(likeCount);
                allPhotoWorksInfos.get(position).setVal(type);
                detailPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner class so it can update the Activity's title, texts, index and position when a page is
     * selected; it also serves as the pager's page-change listener.
     */
    public class DetailPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
        private PhotoNotEnoughListener photoNotEnoughListener;
        private List<LatestWorksInfo> allWorkInfos;
        /**
         * Set once the server reports no more data; it is never reset.
         */
        private boolean isLast = false;


        public DetailPagerAdapter(List<LatestWorksInfo> allWorkInfos) {
            this.allWorkInfos = allWorkInfos;
        }

        public void setDataComplete(){
            isLast = true;
        }

        public void setPhotoNotEnoughListener(PhotoNotEnoughListener photoNotEnoughListener){
            this.photoNotEnoughListener = photoNotEnoughListener;
        }


        @Override
        public int getCount() {
            return allWorkInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view, so that view is its own key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(DetailPhotosActivity.this);
            // A new page view is inflated for each position; Picasso loads the image scaled to 768
            // by 768.
            View photoView = inflater.inflate(R.layout.item_photo_detail,null);
            PhotoView photoDetailPhoto = (PhotoView) photoView.findViewById(R.id.photoDetailPhoto);
            Picasso.with(DetailPhotosActivity.this).load(UrlUtils.getUrl(allWorkInfos.get(position)
                    .getMimage())).resize(768,768).into(photoDetailPhoto);
            container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setPosition(position);
            // Title shows the work id and the user name from UserNameUtil.
            getSupportActionBar().setTitle(String.format("%s号作品  |  %s", allWorkInfos.get(position).getId(), UserNameUtil.getUserExistName(allWorkInfos.get(position))));

            workTv.setText(allWorkInfos.get(position).getContent());
            praise2Tv.setText(LoveNumberUtil.changeNumberString(allWorkInfos.get(position).getLikeCount()));
            showLoveStatus(allWorkInfos.get(position).getVal());

            index = position;
            // Fires only when exactly two items lie from this page on, e.g. with 10 items at
            // position 8; the LOADING check in loadPhotoData stops repeat requests while one is
            // running.
            if(allWorkInfos.size() - position == 2){
                if(photoNotEnoughListener != null){
                    photoNotEnoughListener.onPhotoNotEnoughed();//判断是否到了需要加载的时候
                }
            }else if(allWorkInfos.size() == position+1 && isLast){
                Toast.makeText(DetailPhotosActivity.this,"木有更多了",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
        public LatestWorksInfo getCurrentItem(){
            // Used by the share button to find the work on screen now.
            return allWorkInfos.get(mDetailVP.getCurrentItem());
        }
    }
}
