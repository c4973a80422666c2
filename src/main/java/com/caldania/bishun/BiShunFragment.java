/*
 * Lets the user look up a single Chinese character and shows its stroke animation, text details
 * and pronunciation, with a horizontal row of past searches. A lookup runs SimpleApi on a worker
 * HandlerThread; WordRunnable reports back through UIHandler on the main looper with codes 1 (show
 * loading), 0 (render response) and 2 (hide loading). Rendering starts an AsyncHttpClient download
 * of the GIF and prepares a MediaPlayer for the audio URL. The fields mMediaPlayer and mPrepared
 * are shared by loadMp3, initWord, releasePlayer and the voice button. Search history lives in
 * WordQueryedDao and is reloaded into the adapter after every save or delete.
 */
package com.caldania.bishun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.widget.RecyclerView.MyLinearLayoutManager;
import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;

import com.caldania.bishun.api.SimpleApi;
import com.caldania.compat.BackgroundCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements OnCompletionListener so that every player created here calls back into onCompletion,
 * which resets the voice animation.
 */
public class BiShunFragment extends Fragment implements MediaPlayer.OnCompletionListener {
    private TextView bihuaCountTv;
    private TextView bushouTv;
    private TextView structTv;
    private HanziView gifview;
    private TextView detailTv;
    private LinearLayout jiegou;
    private RecyclerView recyclerView;
    private EditText inputEt;

    private InputMethodManager imm;
    private ImageView clearIv;
    private ImageView ivSearch;
    private LinearLayout linearLayout;
    /**
     * Holds the list that getQueryedWords reloads from WordQueryedDao; taps and long presses on
     * its items go back into getWord and onAlterDel.
     */
    private WordAdapter<WordQueryed> historyAdapter;
    /**
     * Bound to the looper of the HandlerThread started in onCreateView, so WordRunnables run off
     * the main thread, one at a time, in the order they were posted.
     */
    private Handler threadHandler;
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment;
     * check() uses it for the delayed search.
     */
    private Handler handler = new Handler();

    private ImageView vocieIv;
    private MediaPlayer mMediaPlayer;
    /**
     * True only while mMediaPlayer may be started. initWord sets it directly, onPrepared sets it
     * for remote audio, and releasePlayer clears it.
     */
    private boolean mPrepared;
    private AnimationDrawable voiceAnima;
    private FrameLayout flLoading;

    private NestedScrollView scrollView;
    private ImageButton upIb;

    private OnSearchWordListenner onSearchWordListenner;

    private AsyncHttpClient asyncHttpClient;

    /**
     * The "keyword" argument is read in init: a non-empty value is looked up at once and enables
     * up navigation; otherwise the default word is shown.
     */
    public static Fragment newInstance(String word) {
        Fragment fragment = new BiShunFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new worker thread is started for each created view; onDestroyView quits its looper.
        HandlerThread handlerThread = new HandlerThread(BiShunFragment.class.getSimpleName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
        View view = inflater.inflate(R.layout.fragment_bi_shun_fragment2, container, false);
        inputEt = (EditText) view.findViewById(R.id.inputEt);
        clearIv = (ImageView) view.findViewById(R.id.clearIv);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        gifview = (HanziView) view.findViewById(R.id.gifview);
        bihuaCountTv = (TextView) view.findViewById(R.id.bihuaCountTv);
        bushouTv = (TextView) view.findViewById(R.id.bushouTv);
        structTv = (TextView) view.findViewById(R.id.structTv);
        jiegou = (LinearLayout) view.findViewById(R.id.jiegou);
        vocieIv = (ImageView) view.findViewById(R.id.vocieIv);
        flLoading = (FrameLayout) view.findViewById(R.id.fl_loading);
        detailTv = (TextView) view.findViewById(R.id.detailTv);
        linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        upIb = (ImageButton) view.findViewById(R.id.upIb);
        // init must run after every findViewById above, because it attaches listeners to these
        // views and may start a lookup right away.
        init();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hide() reads imm, which is first assigned here rather than in onCreateView.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void init() {
        asyncHttpClient = new AsyncHttpClient();
        Log.v("BiShunFragment2", "getView");
        // Horizontal orientation lays the history entries out in a single scrolling row.
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        historyAdapter = new WordAdapter<WordQueryed>();
        historyAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<WordQueryed>() {

            @Override
            public void onItemClicked(WordQueryed wordQueryed) {
                // Re-queries the tapped entry directly through getWord, skipping check(): there is
                // no delay, no history save and no list reload.
                getWord(wordQueryed.getWord());
            }
        });
        historyAdapter.setOnSimpleItemLongClickListenner(new OnSimpleItemLongClickListenner<WordQueryed>() {
            @Override
            public void onSimpleItemLongClicked(WordQueryed wordQueryed) {
                onAlterDel(wordQueryed);
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    check();
                    handled = true;
                }
                return handled;
            }

        });
        // A missing bundle, a null keyword and an empty keyword all fall back to initWord.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyword = bundle.getString("keyword");
            if (null != keyword && !TextUtils.isEmpty(keyword)) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getWord(keyword);
            }else{
                initWord();
            }
        }else{
            initWord();
        }
        // Read after initWord may have replaced the image, so it takes whichever drawable is
        // current; the cast requires that drawable to be an AnimationDrawable.
        voiceAnima = (AnimationDrawable) vocieIv.getDrawable();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                Log.v("AA", "scrollY:" + scrollY);
                // The up button shows whenever the view is scrolled at all. For example, scrollY 0
                // gives GONE and scrollY 1 gives VISIBLE.
                int visibility = scrollY == 0 ? View.GONE : View.VISIBLE;
                upIb.setVisibility(visibility);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                int visibility = TextUtils.isEmpty(inputEt.getText()) ? View.GONE : View.VISIBLE;
                clearIv.setVisibility(visibility);
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear icon again.
                inputEt.setText("");
            }
        });
        upIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        vocieIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMediaPlayer is null after releasePlayer(). A looked-up word's player plays only
                // once its audio is prepared, so not while it loads nor when it can't be prepared.
                if (mMediaPlayer != null && mPrepared) {
                    mMediaPlayer.start();
                    voiceAnima.start();
                }
            }
        });
        gifview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed; touching here only dismisses the
                // keyboard.
                hide();
                return false;
            }
        });
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return false;
            }
        });
        // Fills the history row at startup.
        getQueryedWords();
    }

    private void initWord() {
        // Any earlier player is released before it is replaced. MediaPlayer.create returns a
        // player that is already prepared, which is why mPrepared is set true right away.
        releasePlayer();
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.hao3);
        mMediaPlayer.setOnCompletionListener(this);
        mPrepared = true;
        detailTv.setText(Html.fromHtml(getResources().getString(R.string.txt_xiangjie_hao)));
        vocieIv.setImageResource(R.drawable.anim_vocie);
    }

    /**
     * The downloaded bytes are decoded as a GIF and set as the background only if the fragment is
     * still visible; a decode IOException or an HTTP failure is only logged.
     */
    private void getGif(String url) {
        Log.v("getGif", url);

        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("AsyncHttpClient", "onSuccess" + responseBody);
                try {
                    if (isVisible()) {
                        GifDrawable drawable = new GifDrawable(responseBody);
                        BackgroundCompat.setBackground(gifview, drawable);
                        flLoading.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.v("AsyncHttpClient", "onFailure" + error.toString());
            }
        });
    }

    /**
     * Empty input only shows a toast. Otherwise the keyboard is hidden and the search runs 1000 ms
     * later, reading the field at that moment, so edits made during that second are the ones
     * searched.
     */
    private void check() {
        if (TextUtils.isEmpty(inputEt.getText())) {
            Toast.makeText(getActivity(), "请先输入要查询的汉字", Toast.LENGTH_SHORT).show();
        } else {
            hide();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        search(inputEt.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    private void search(String newText) {
        scrollView.smoothScrollTo(0, 0);
        // Trims, then removes every ASCII space and every ideographic space U+3000; for example "
        // 好 字" becomes "好字".
        String text = newText.trim().replace(" ", "").replace("　", "");
        searchByInput(text);
        // The whole cleaned text is saved even though only its first character is looked up, and
        // the history row is then reloaded.
        saveHistory(text);
        getQueryedWords();
    }

    /**
     * Only the first character is queried; the loop just logs each character. Empty text does
     * nothing.
     */
    private void searchByInput(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            for (int i = 0; i < newText.length(); i++) {
                Log.v("text", String.valueOf(newText.charAt(i)));
            }
            getWord(String.valueOf(newText.charAt(0)));
        }
    }

    public void setOnSearchWordListenner(OnSearchWordListenner onSearchWordListenner) {
        this.onSearchWordListenner = onSearchWordListenner;
    }

    /**
     * The listener is notified on the calling thread before the lookup is queued; the activity at
     * call time becomes the runnable's context.
     */
    public void getWord(String word) {
        if (onSearchWordListenner != null) {
            onSearchWordListenner.onWordSearched(word);
        }
        threadHandler.post(new WordRunnable(getActivity(), word));
    }

    /**
     * A response that arrives while the fragment is not visible is dropped entirely, audio
     * included. The MP3 URL is built by ZiMP3UrlUtils from the response field.
     */
    private void render(WordResp wordResp) {
        if (isVisible()) {
            updateUI(wordResp);
            String mp3Url = ZiMP3UrlUtils.getUrl(wordResp.getDatas().getMp3());
            loadMp3(mp3Url);
        }
    }

    /**
     * Releasing first leaves mPrepared false until the new onPrepared fires, so a tap on the voice
     * button before then does nothing. An exception here, such as a bad data source, is printed
     * and leaves the player unprepared.
     */
    private void loadMp3(String mp3) {
        Uri uri = Uri.parse(mp3);
        releasePlayer();
        try {
            // The remote audio is prepared in the background, not on the main thread. Until it is
            // prepared, and when it can't be, the voice button does nothing for that word.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                }
            });
            mMediaPlayer.setDataSource(getActivity(), uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quits the thread started with this view; lookups still queued are dropped.
        threadHandler.getLooper().quit();
    }

    @Override
    public void onDestroy() {
        // The player is released here rather than in onDestroyView, so it lives until the fragment
        // itself is destroyed.
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Safe to call repeatedly: the null check skips the work, and both fields are reset together
     * so the voice button guard fails.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    private void saveHistory(String words) {
        // Empty text is never stored.
        if (!TextUtils.isEmpty(words))
            WordQueryedDao.save(getActivity(), words);
    }

    /**
     * The GIF download starts before the text fields are updated. Each field changes only when its
     * value is non-null, so a null value leaves the previous word's text on screen.
     */
    private void updateUI(WordResp wordResp) {
        Log.v("BishunFragment", "wordResp:" + wordResp.getDatas());
        String gifUrl = ZiMP3UrlUtils.getUrl(wordResp.getDatas().getGif());
        getGif(gifUrl);
        if (wordResp.getDatas().getBihua() != null) {
            bihuaCountTv.setText(wordResp.getDatas().getBihua());
        }
        if (wordResp.getDatas().getBushou() != null) {
            bushouTv.setText(wordResp.getDatas().getBushou());
        }

        if (wordResp.getDatas().getStruct() != null) {
            structTv.setText(wordResp.getDatas().getStruct());
        }

        if (wordResp.getDatas().getXiangjie() != null) {
            detailTv.setText(Html.fromHtml(wordResp.getDatas().getXiangjie()));
        }
    }

    /**
     * Runs on the worker thread. It always sends 1 first and 2 last, on both the normal path and
     * the exception path. It sends 0 with the response only when the response is non-null and
     * isResult() is true, so a failed lookup shows and then hides the loading overlay without
     * changing the content.
     */
    class WordRunnable implements Runnable {
        private Context context;
        private String word;
        private Handler uiHandler;

        public WordRunnable(Context context, String word) {
            this.context = context;
            this.word = word;
            // Each runnable gets its own UIHandler on the main looper, whichever thread creates
            // the runnable.
            this.uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {
                uiHandler.sendEmptyMessage(1);
                WordResp wordResp = SimpleApi.get(context).word(word);
                if (wordResp != null && wordResp.isResult()) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(0, wordResp));
                }
                uiHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(2);
            }
        }


    }

    /**
     * Acts only while the input method is active: it clears focus from the field, then hides the
     * keyboard using the field's window token.
     */
    private void hide() {
        if (imm.isActive() && inputEt != null) {
            inputEt.clearFocus();
            imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        }
    }

    /**
     * Queries the DAO again on every call and sets the adapter on the RecyclerView again, so the
     * row always shows the stored list.
     */
    private List<WordQueryed> getQueryedWords() {
        List<WordQueryed> wordQueryeds = WordQueryedDao.query(getActivity());
        historyAdapter.setList(wordQueryeds);
        recyclerView.setAdapter(historyAdapter);
        return wordQueryeds;
    }

    /**
     * Deletes only from the positive button. The negative button has a null listener, so it just
     * dismisses the dialog.
     */
    void onAlterDel(final WordQueryed wordQueryed) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String msg = String.format("确认要删除【%s】字的查询历史?", wordQueryed.getWord());
        builder.setMessage(msg);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delHistory(wordQueryed);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * The list is reloaded after the delete so the row drops the entry.
     */
    private void delHistory(WordQueryed wordQueryed) {
        WordQueryedDao.del(getActivity(), wordQueryed);
        getQueryedWords();
    }

    /**
     * Stops the animation and selects frame 0, so the icon returns to its first frame after
     * playback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        voiceAnima.stop();
        voiceAnima.selectDrawable(0);

    }

    /**
     * Runs on the main looper. Code 0 renders a response; codes 1 and 2 show and hide the loading
     * overlay, but only while the fragment is visible. Other codes are ignored.
     */
    class UIHandler extends Handler {
        public UIHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WordResp wordResp = (WordResp) msg.obj;
                    render(wordResp);
                    break;
                case 1:
                    Log.v("loadingPb", " start");
                    if (isVisible()) {
                        flLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    Log.v("loadingPb", " end");
                    if (isVisible()) {
                        flLoading.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
