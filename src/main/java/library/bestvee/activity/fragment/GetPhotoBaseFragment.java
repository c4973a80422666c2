/*
 * Shows one contest's works as a card list that loads itself page by page. onCreate builds the
 * subclass's runnable and posts page 1 on a ThreadHandler. PhotoHandler then receives pages, the
 * no-more signal and the load-end signal on the UI thread and fills the adapter. mPageNumber,
 * mLoading and mNoMore are shared by loadPage, the scroll listener, the handler and
 * onActivityResult, and they keep at most one page request running. A vote is drawn at once
 * through handler messages 6 or 7. PraiseHelper, given the same handler, then checks it, and a
 * refusal comes back to mPraiseStateListener, which undoes it.
 */
package library.bestvee.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.api.UIHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import app.xun.widget.RecyclerView.OnItemClickListenner;

import java.io.Serializable;
import java.util.List;

import library.bestvee.activity.R;
import library.bestvee.activity.activity.DetailPhotosActivity;
import library.bestvee.activity.activity.GuidePhotoShareActivity;
import library.bestvee.activity.activity.PersonalDetailActivity;
import library.bestvee.activity.adapter.RefreshLatestPhotoAdapter;
import library.bestvee.activity.runnable.BasePhotoRunnable;
import library.caldania.activity.handler.OAuthUIHandler;
import library.caldania.activity.helper.PraiseHelper;
import library.caldania.activity.listener.PraiseStateListener;
import library.caldania.activity.model.LatestWorksInfo;

/**
 * A tab of a contest's works on PhotoListActivity: cards loaded 10 at a time as the list reaches
 * its end, a tap opens the photos full screen (which hands its pages back through setResult), the
 * heart votes.
 */
public abstract class GetPhotoBaseFragment extends Fragment {
    /**
     * Request code for DetailPhotosActivity; its result replaces the list, the next page and the
     * scroll position.
     */
    public static final int REQUEST_CODE_DETAIL = 1;
    /**
     * Request code for the login assistant opened when a vote needs a login; its result repeats
     * that vote.
     */
    public static final int REQUEST_CODE_LOGIN = 100;
    protected static final String ARG_ACTIVITY_ID = "arg_activity_id";
    /**
     * These three extras are the keys under which setResult packs the detail screen's state and
     * onActivityResult reads it back.
     */
    private static final String EXTRA_PHOTO_INFOS = "extra_photo_infos";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_PAGE_NUMBER = "extra_page_number";

    private String mActivityId;
    private RefreshLatestPhotoAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ThreadHandler mThreadHandler;
    private PhotoHandler mPhotoHandler;
    private BasePhotoRunnable mPhotoRunnable;
    private PraiseStateListener mPraiseStateListener;
    /**
     * The next page to load.
     */
    private int mPageNumber = 1;
    /**
     * True from the moment loadPage posts the runnable until PhotoHandler gets WHAT_LOAD_END, so
     * repeated scroll events cannot start a second request.
     */
    private boolean mLoading;
    /**
     * Set by handler message 4; nothing in this class clears it, so after that this tab loads no
     * more pages.
     */
    private boolean mNoMore;

    /**
     * Called by DetailPhotosActivity when it is left: the works it holds, the one shown last and
     * the next page to load go back to the tab that opened it, and it closes.
     */
    public static void setResult(Activity activity, List<LatestWorksInfo> list, int index, int pageNumber) {
        Intent data = new Intent();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        data.putExtra(EXTRA_PHOTO_INFOS, (Serializable) list);
        data.putExtra(EXTRA_INDEX, index);
        data.putExtra(EXTRA_PAGE_NUMBER, pageNumber);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * The generic return lets each subclass's newInstance return its own type without a cast.
     */
    protected static <T extends GetPhotoBaseFragment> T withActivityId(T fragment, String activityId) {
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 0 for the latest works, 1 for the ranking (the adapter shows rank badges for 1).
     */
    protected abstract int getDataType();

    /**
     * Called once, in onCreate; the returned runnable is reused for every page, which loadPage
     * selects with setPageIndex.
     */
    protected abstract BasePhotoRunnable createPhotoRunnable(UIHandler handler, String activityId, String activityName);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through withActivityId; without arguments getArguments()
        // returns null and this line throws.
        mActivityId = getArguments().getString(ARG_ACTIVITY_ID);
        mThreadHandler = new ThreadHandler();
        // Bound to this fragment here and released in onDestroy.
        mThreadHandler.onCreate(this);
        mPhotoHandler = new PhotoHandler(this);
        // Built after PhotoHandler because the runnable reports to it; the host activity's title
        // is passed as the contest name.
        mPhotoRunnable = createPhotoRunnable(mPhotoHandler, mActivityId, getActivityName());
        initPraiseListener();
        initAdapter();
        // Page 1 is requested before any view exists; the adapter already created above holds the
        // result until onCreateView attaches it.
        loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_contest_photos, container, false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the last item is fully on screen; loadPage ignores the
                // call while a load runs or after the end was reported.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        return recyclerView;
    }

    private String getActivityName() {
        // The host activity's title is used as the contest name for the runnable and the detail
        // screen.
        return getActivity().getTitle().toString();
    }

    private void loadPage() {
        if (!mLoading && !mNoMore) {
            mLoading = true;
            // Example: the first call posts page 1; after WHAT_RESULT_OK sets mPageNumber to 2,
            // the next scroll to the end posts page 2.
            mPhotoRunnable.setPageIndex(mPageNumber);
            mThreadHandler.post(mPhotoRunnable);
        }
    }

    private void initAdapter() {
        mAdapter = new RefreshLatestPhotoAdapter(getActivity(), getDataType(), 1);
        mAdapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                // Passes the loaded works, the tapped position and the next page to load, so the
                // detail screen can continue paging from there and hand the state back.
                DetailPhotosActivity.start(GetPhotoBaseFragment.this, REQUEST_CODE_DETAIL, mAdapter.getList(), position,
                        mPageNumber, getDataType(), mActivityId, getActivityName());
            }
        });
        mAdapter.setOnLoveClickListener(new RefreshLatestPhotoAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View v, LatestWorksInfo info, int position) {
                vote(position);
            }
        });
        mAdapter.setOnHeaderClickListener(new RefreshLatestPhotoAdapter.OnHeaderIvListener() {
            @Override
            public void onHeaderClicked(View view, String userId) {
                PersonalDetailActivity.start(view.getContext(), userId);
            }
        });
    }

    /**
     * Shows the vote (or its withdrawal) at once; PraiseHelper then checks the contest and the
     * login and sends it, or the listener undoes it.
     */
    private void vote(int position) {
        LatestWorksInfo info = mAdapter.getItem(position);
        // A like count that is not a plain integer makes parseInt throw NumberFormatException.
        int likeCount = Integer.parseInt(info.getLikeCount());
        boolean up = info.isUnLoved();
        // Example: an unloved work with "12" likes gets message 6 with "13"; a loved one with "12"
        // gets message 7 with "11".
        sendUiMessage(up ? 6 : 7, position, String.valueOf(up ? likeCount + 1 : likeCount - 1));
        // The last argument is 0 to add a vote and 1 to withdraw one, matching the optimistic
        // change just sent.
        new PraiseHelper(getActivity(), mThreadHandler, mPhotoHandler, mPraiseStateListener, info, position, up ? 0 : 1)
                .startCheck();
    }

    private void sendUiMessage(int what, int position, String likeCount) {
        // obtainMessage(what, arg1, arg2, obj): arg1 carries the list position and obj carries the
        // new like count as text.
        mPhotoHandler.sendMessage(mPhotoHandler.obtainMessage(what, position, 0, likeCount));
    }

    private void initPraiseListener() {
        mPraiseStateListener = new PraiseStateListener() {
            @Override
            public void onActivityOverChecked(int type, int position, int isLove) {
                // Type 0 means the contest is over, 1 means no login, and 2 means no network; each
                // reverts the optimistic vote.
                switch (type) {
                    case 0:
                        Toast.makeText(getActivity(), R.string.activity_over_toast_str, Toast.LENGTH_SHORT).show();
                        undoVote(position);
                        break;
                    case 1:
                        Toast.makeText(getActivity(), R.string.no_login_str, Toast.LENGTH_SHORT).show();
                        undoVote(position);
                        Bundle request = new Bundle();
                        // The position travels inside the request bundle and returns under
                        // EXTRA_REQUEST, which lets onActivityResult repeat the vote after login.
                        request.putInt("bundle_position", position);
                        ZhihuishanLoginAssistantActivity.startForResult(GetPhotoBaseFragment.this, REQUEST_CODE_LOGIN, request);
                        break;
                    case 2:
                        undoVote(position);
                        Toast.makeText(getActivity(), R.string.no_net_str, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void undoVote(int position) {
        LatestWorksInfo info = mAdapter.getItem(position);
        int likeCount = Integer.parseInt(info.getLikeCount());
        // Flips the state shown now. If the work reads as unloved, it becomes VAL_LOVED with one
        // more like; otherwise it becomes VAL_SUBTRACT with one fewer.
        if (info.isUnLoved()) {
            setChangeLove(position, LatestWorksInfo.VAL_LOVED, String.valueOf(likeCount + 1));
        } else {
            setChangeLove(position, LatestWorksInfo.VAL_SUBTRACT, String.valueOf(likeCount - 1));
        }
    }

    private void setChangeLove(int position, String val, String likeCount) {
        mAdapter.getItem(position).setLikeCount(likeCount);
        mAdapter.getItem(position).setVal(val);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing result Intent leaves the list as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_DETAIL) {
            // The detail screen may have loaded further pages, so its list replaces this one, and
            // paging continues from its page number.
            mAdapter.setList((List<LatestWorksInfo>) data.getSerializableExtra(EXTRA_PHOTO_INFOS));
            mPageNumber = data.getIntExtra(EXTRA_PAGE_NUMBER, mPageNumber);
            mLayoutManager.scrollToPosition(data.getIntExtra(EXTRA_INDEX, 0));
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            // signed in now: the vote undone before the login is made again
            vote(data.getBundleExtra(ZhihuishanLoginAssistantActivity.EXTRA_REQUEST).getInt("bundle_position"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handler bound in onCreate.
        mThreadHandler.onDestroy();
    }

    /**
     * The result is the first page, 5 a further page, 4 no more works, load end the loading over,
     * a failure (a page that failed to load comes without text, a refused vote with the server's),
     * 6/7 the like count of the work at arg1 up/down, 8 a vote counted: the share screen with the
     * gap to the work ranked before.
     */
    private class PhotoHandler extends OAuthUIHandler {

        PhotoHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK:
                    // The first page replaces the whole list, so the next page to load is 2.
                    mAdapter.setList((List<LatestWorksInfo>) msg.obj);
                    mPageNumber = 2;
                    break;
                case 5:
                    // Further pages are appended in place, then the page counter moves on by one.
                    mAdapter.getList().addAll((List<LatestWorksInfo>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    mPageNumber++;
                    break;
                case 4:
                    mNoMore = true;
                    break;
                case WHAT_LOAD_END:
                    // Cleared on every load end, success or not, so the next scroll to the end can
                    // retry.
                    mLoading = false;
                    break;
                case WHAT_RESULT_FAILE:
                    // A page that failed carries no text and shows the network message; a refused
                    // vote shows the server's own text.
                    if (msg.obj == null) {
                        Toast.makeText(getActivity(), R.string.no_net_str, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    setChangeLove(msg.arg1, LatestWorksInfo.VAL_LOVED, (String) msg.obj);
                    break;
                case 7:
                    setChangeLove(msg.arg1, LatestWorksInfo.VAL_SUBTRACT, (String) msg.obj);
                    break;
                case 8:
                    // The server's gap to the work ranked before is stored on the item, which is
                    // then handed to the share screen.
                    LatestWorksInfo info = mAdapter.getItem(msg.arg1);
                    info.setDistance((String) msg.obj);
                    GuidePhotoShareActivity.startGuidePhotoShareActivity(getActivity(), info);
                    break;
            }
        }
    }
}
