package app.xun.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.xun.api.ThreadHandler;
import app.xun.login.R;
import app.xun.login.WeChatLoginViewController;
import app.xun.login.activity.ZhihuishanLoginActivity;
import app.xun.login.activity.ZhihuishanRegisterActivity;
import app.xun.login.listenner.OnLoadDataListener;

/**
 * Sign-in through WeChat, with the way to the password sign-in and to registering. Either of those
 * stores the token, and the hosting WeChatLoginActivity closes on it when it resumes.
 */
public class WeChatLoginFragment extends Fragment {

    private static final int REQUEST_CODE_OTHER_LOGIN = 101;

    private ThreadHandler threadHandler;
    private OnLoadDataListener onLoadDataListener;

    public static WeChatLoginFragment newInstance() {
        return new WeChatLoginFragment();
    }

    /**
     * May be called before the fragment is attached: it is handed on once the views exist.
     */
    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadHandler = new ThreadHandler();
        threadHandler.onCreate(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_login, container, false);
        FrameLayout wechatLoginBtn = (FrameLayout) view.findViewById(R.id.wechatLoginBtn);
        TextView wechatTv = (TextView) view.findViewById(R.id.wechatTv);
        // The controller also handles WeChat's answer when this screen was opened by it, once it has
        // the listener.
        WeChatLoginViewController controller =
                new WeChatLoginViewController(getActivity(), threadHandler, wechatLoginBtn, wechatTv);
        controller.setOnLoadDataListener(onLoadDataListener);

        view.findViewById(R.id.passwordLoginTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhihuishanLoginActivity.startForResult(getActivity(), REQUEST_CODE_OTHER_LOGIN);
            }
        });
        view.findViewById(R.id.registerTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhihuishanRegisterActivity.startForResult(getActivity(), REQUEST_CODE_OTHER_LOGIN);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadHandler.onDestroy();
    }
}
