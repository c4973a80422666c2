/*
 * Shows a profile header (avatar, name and score) above a set of item buttons, each of which opens
 * another screen or service. onCreateView binds the views, wires the click listeners and builds a
 * MyHandler over the three header views. onResume and setUserVisibleHint then refresh the unread
 * notification count and call loadUserInfo. When the user is logged in, loadUserInfo posts a
 * MyRunnable to the ThreadHandler. That runnable fetches the user by the stored token and messages
 * MyHandler, which fills the header; otherwise the header is reset at once. A login started from
 * the avatar returns through onActivityResult with request code 1000 and starts the same fetch.
 */
package com.caldania.wisdomhill.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import app.xun.login.userdetail.PersonDetailActivity;
import app.xun.share.ShareData;
import app.xun.share.view.SharePopView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.caldania.analyse.Analyse;
import com.caldania.push.NotificationListActivity;
import com.caldania.push.PushNotificationDao;
import com.caldania.utils.LogCat;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.AboutActivity;
import com.caldania.wisdomhill.activity.DownloadedListActivity;
import com.caldania.wisdomhill.activity.LovedActivity;
import com.caldania.wisdomhill.activity.RecentPlayActivity;
import com.caldania.wisdomhill.activity.SettingsActivity;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.custom.MyItemButton;
import com.caldania.wisdomhill.helper.MarketHelper;
import com.caldania.wisdomhill.responseInfo.UserInfoResp;
import com.squareup.picasso.Picasso;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import library.caldania.activity.handler.OAuthUIHandler;
import library.bestvee.activity.util.UrlUtils;

public class MyFragment extends Fragment {
    /**
     * The injector fills these annotated fields and nulls them again, so they are null before
     * onCreateView and after onDestroyView.
     */
    @InjectView( R.id.downloadTv )
    MyItemButton downloadTv;
    @InjectView( R.id.loveTv )
    MyItemButton loveTv;
    @InjectView( R.id.settingsTv )
    MyItemButton settingsTv;
    @InjectView( R.id.checkTv )
    MyItemButton checkTv;
    @InjectView( R.id.aboutRl )
    MyItemButton aboutRl;
    @InjectView( R.id.feedbackRl )
    MyItemButton feedbackRl;
    @InjectView( R.id.toPraiseBtn )
    MyItemButton toPraiseBtn;
    @InjectView( R.id.share2FriendBtn )
    MyItemButton share2FriendBtn;
    @InjectView( R.id.notificationBtn )
    MyItemButton notificationBtn;
    @InjectView( R.id.recentTv )
    MyItemButton recentTv;
    @InjectView( R.id.headphotoIv )
    CircleImageView headphotoIv;
    @InjectView( R.id.nickNameTv )
    TextView nickNameTv;
    @InjectView( R.id.scoreTv )
    TextView scoreTv;

    /**
     * Created in onCreate and shut down in onDestroy, so it outlives individual views; every
     * user-info fetch is posted through it.
     */
    private ThreadHandler threadHandler;

    /**
     * Writes user data into the header views given at construction. Message 0 carries a
     * UserInfoResp.User in obj, and every other message resets the header to the logged-out texts.
     */
    public static class MyHandler extends OAuthUIHandler {
        private CircleImageView circleImageView;
        private TextView nameTv;

        private TextView scoreTv;

        public MyHandler( Fragment fragment, CircleImageView circleImageView, TextView nameTv, TextView scoreTv ) {
            super( fragment );
            this.circleImageView = circleImageView;
            this.nameTv = nameTv;
            this.scoreTv = scoreTv;
        }

        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            // Any non-zero what takes the else branch, including the 10 that MyRunnable sends for
            // its two listed error codes.
            if( msg.what == 0 ) {
                UserInfoResp.User user = (UserInfoResp.User) msg.obj;
                // An empty avatar becomes a null path, which makes Picasso show the placeholder.
                // The same default drawable covers a failed load.
                Picasso.with( circleImageView.getContext() ).load( TextUtils.isEmpty(user.getAvatar()) ? null : UrlUtils.getUrl(user.getAvatar() ))
                        .placeholder( R.drawable.activity_default_avatar ).
                        error( R.drawable.activity_default_avatar ).into( circleImageView );
                String name = getName( user );
                // When no name is found, nameTv keeps whatever text it already had.
                if( ! TextUtils.isEmpty(name)) {
                    nameTv.setText( name );
                }
                scoreTv.setText( String.format( "%s 智慧币", user.getScore() ));
            } else {
                nameTv.setText( "点击登录" );
                scoreTv.setText( "0 智慧币" );
            }
        }

        /**
         * Falls back from nickname to realname to account. For example, an empty nickname and a
         * realname of "R" give "R". The account is returned even when it is empty as well.
         */
        private String getName( @NonNull UserInfoResp.User userInfo) {
            String result = userInfo.getNickname();
            if( TextUtils.isEmpty(result)) {
                result = userInfo.getRealname();
                if( TextUtils.isEmpty(result )) {
                    result = userInfo.getAccount();
                    if( ! TextUtils.isEmpty(result)) {

                    }
                }
            }
            return result;
        }
    }

    /**
     * Rebuilt in every onCreateView and used by MyRunnable to deliver results.
     */
    private MyHandler handler;


    public static Fragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Created before any view exists, so the loadUserInfo call in the first onResume can
        // already post to it.
        threadHandler = new ThreadHandler();
        threadHandler.onCreate(this);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.activity_my, container, false);
        // Must run before init and the listeners, because everything below dereferences the bound
        // fields.
        ButterKnife.inject(this, view);
        init();
        notificationBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                NotificationListActivity.start( v.getContext() );
            }
        });

        downloadTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                DownloadedListActivity.startDownloadMp3( getActivity() );
            }
        });
        loveTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                LovedActivity.start( v.getContext() );
            }
        });
        settingsTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                SettingsActivity.start( getActivity() );
            }
        });
        checkTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The outcome arrives at the update listener registered in init.
                UmengUpdateAgent.forceUpdate(v.getContext());
            }
        });
        aboutRl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                AboutActivity.start( getActivity() );
            }
        });
        feedbackRl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                feedback();
            }
        });
        toPraiseBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                MarketHelper.goMarket(v.getContext());
            }
        });
        share2FriendBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                showShareDialog(v);
            }
        });

        // Built here, before any click can reach showShareDialog or any result can reach
        // onActivityResult.
        sharePopView = new SharePopView(getActivity());

        recentTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                RecentPlayActivity.start( v.getContext() );
            }
        });

        headphotoIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Starts the login with request code 1000. onActivityResult matches that code and
                // reloads the user on success.
                if( ! AccessTokenPreferencesDao.isLogined(getActivity()) ) {
                    Toast.makeText( v.getContext(), "请先登陆", Toast.LENGTH_SHORT).show();
                    ZhihuishanLoginAssistantActivity.startForResult( MyFragment.this, 1000 );
                } else {
                    PersonDetailActivity.start( v.getContext() );
                }
            }
        });

        // Built after injection so it holds this view's header widgets and not those of an earlier
        // view.
        handler = new MyHandler( this, headphotoIv, nickNameTv, scoreTv );
        return view;
    }

    private void loadUserInfo() {
        if( AccessTokenPreferencesDao.isLogined(getActivity()) ) {
            // The header is updated later by MyHandler, and only if the fetch succeeds.
            threadHandler.post(new MyRunnable(getActivity()));
        }  else {
            // Resets the header directly, with the same texts as MyHandler's else branch plus the
            // default avatar.
            headphotoIv.setImageResource( R.drawable.activity_default_avatar );
            nickNameTv.setText( "点击登录" );
            scoreTv.setText( "0 智慧币" );

            LogCat.v( this, "loadUserInfo" );
        }
    }

    private void feedback() {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.startFeedbackActivity();
    }

    private SharePopView sharePopView;

    /**
     * Status 1 shows a toast. The getActivity check covers a callback that arrives after the
     * fragment has lost its activity.
     */
    private void init() {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned( int updateStatus, UpdateResponse updateInfo ) {
                if( 1 == updateStatus ) {
                    if( getActivity() == null ) {
                        return;
                    }
                    Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog(View view){
        // The shared title, text and link are fixed and do not depend on the user.
        ShareData data = new ShareData("推荐你也用下#智慧山APP#",
                "最好的小学生家长辅助工具！","http://www.app.example/book/bangzhu/18_APPxiazai.html");
        sharePopView.show(view,data);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("我的tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects notifications read on other screens.
        notificationBtn.setUnreadCount( PushNotificationDao.getUnReadCount(getActivity()) );
        loadUserInfo();
        Analyse.onResume( "我的tab" );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Forwarded before the request-code check so the share view sees every result, including
        // 1000.
        sharePopView.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the header as it was.
        if( requestCode == 1000 && resultCode == Activity.RESULT_OK ) {
            threadHandler.post( new MyRunnable(getActivity()));
        }
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint( isVisibleToUser );
        // Logs the visibility change.
        LogCat.v(this, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        // When a pager switches tabs, the tab can become visible without onResume being called, so
        // the refresh is repeated here. Without a view (not yet created, or destroyed) there is
        // nothing to refresh, and onResume does it once the view is back.
        if( isVisibleToUser && notificationBtn != null ) {//代表对用户可见,登录即加载
            notificationBtn.setUnreadCount( PushNotificationDao.getUnReadCount(getActivity()) );
            loadUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The null test in setUserVisibleHint depends on this to skip
        // refreshing when no view exists.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ThreadHandler started in onCreate, when the fragment itself is destroyed rather
        // than only its view.
        threadHandler.onDestroy();
    }

    /**
     * An inner class, so it reaches the enclosing fragment's current handler field when it runs.
     */
    public class MyRunnable implements Runnable {

        private Context context;

        public MyRunnable( Context context ) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // The token read here is sent unchecked; the server's answer decides what follows.
                String token = AccessTokenPreferencesDao.get(context);
                final UserInfoResp userInfoResp = SimpleApi.get(context).getUserInfoByToken( token );
                // A null response sends no message, so the header keeps its current contents.
                if( userInfoResp == null ) {
                    return;
                }
                if( userInfoResp.isResult() ) {
                    // Message 0 hands the user object to MyHandler, which applies it on the
                    // handler's thread.
                    handler.sendMessage( handler.obtainMessage(0, userInfoResp.getUser() ));
                } else if( userInfoResp.getCode() == 41014 || userInfoResp.getCode() == 42001 ) {
                    // Only these two codes send a message; any other failure code sends nothing.
                    handler.sendEmptyMessage( 10 );
                }
            } catch (Exception ex ) {
                // Exceptions are printed and swallowed, so a failed fetch leaves the header
                // unchanged.
                ex.printStackTrace();
            }
        }
    }
}
