/*
 * Looks up a single character typed by the user, shows the GIF and text fields the API returns,
 * plays its audio, and keeps a deletable history of queried characters. A search waits a second,
 * takes only the first character, saves every character to history, then posts a WordRunnable to a
 * background HandlerThread. That runnable calls SimpleApi and sends numbered messages to a
 * main-looper UIHandler, which toggles the loading overlay and calls render. render fills the
 * views, fetches the GIF with AsyncHttpClient and prepares the remote MP3 in mMediaPlayer, whose
 * readiness mPrepared tracks for the voice button. The thread starts in onCreateView and its
 * looper quits in onDestroyView.
 */
package com.caldania.wisdomhill.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.caldania.wisdomhill.R;
import com.caldania.bishun.WordAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.bishun.HanziView;
import app.xun.widget.RecyclerView.MyLinearLayoutManager;
import com.caldania.bishun.WordResp;
import com.caldania.bishun.WordQueryed;
import com.caldania.wisdomhill.utils.UrlUtils;
import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import pl.droidsonroids.gif.GifDrawable;

public class BiShunFragment extends Fragment implements MediaPlayer.OnCompletionListener {
   @InjectView(R.id.inputEt)
   EditText inputEt;
   @InjectView(R.id.clearIv)
   ImageView clearIv;
   @InjectView(R.id.iv_search)
   ImageView ivSearch;
   @InjectView(R.id.recyclerView)
   RecyclerView recyclerView;
   @InjectView(R.id.gifview)
   HanziView gifview;
   @InjectView(R.id.bihuaCountTv)
   TextView bihuaCountTv;
   @InjectView(R.id.bushouTv)
   TextView bushouTv;
   @InjectView(R.id.structTv)
   TextView structTv;
   @InjectView(R.id.jiegou)
   LinearLayout jiegou;
   @InjectView(R.id.vocieIv)
   ImageView vocieIv;
   @InjectView(R.id.fl_loading)
   FrameLayout flLoading;
   @InjectView(R.id.detailTv)
   TextView detailTv;
   @InjectView(R.id.LinearLayout)
   LinearLayout LinearLayout;
   @InjectView(R.id.scrollView)
   NestedScrollView scrollView;
   @InjectView(R.id.upIb)
   ImageButton upIb;
   private MediaPlayer mMediaPlayer;
   /**
    * True only while mMediaPlayer can be started. It is set right after MediaPlayer.create, or in
    * onPrepared for a remote file, and cleared by releasePlayer.
    */
   private boolean mPrepared;

   private AsyncHttpClient asyncHttpClient;
   private WordAdapter<WordQueryed> historyAdapter;
   /**
    * Posts lookups to the fragment's own HandlerThread, so they run one at a time in the order
    * they were posted.
    */
   private Handler threadHandler;
   private InputMethodManager imm;
   private AnimationDrawable voiceAnima;

   /**
    * Bound to the looper of the thread that creates the fragment, and used only to delay a search.
    */
   private Handler handler = new Handler();

   /**
    * When the keyword argument is non-empty, init looks it up as soon as the view is built;
    * otherwise init shows the default word.
    */
   public static Fragment newInstance(String word) {
      Fragment fragment = new BiShunFragment();
      Bundle bundle = new Bundle();
      bundle.putString("keyword", word);

      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      // Stops the voice animation and rewinds it to its first frame when playback ends, so the
      // icon looks idle again.
      voiceAnima.stop();
      voiceAnima.selectDrawable(0);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A new thread is started each time the view is created, and onDestroyView quits its looper,
      // so the thread lives as long as the view.
      HandlerThread handlerThread = new HandlerThread(BiShunFragment.class.getSimpleName());
      handlerThread.start();

      threadHandler = new Handler(handlerThread.getLooper());
      View view = inflater.inflate(R.layout.fragment_bi_shun_fragment2, container, false);

      // Views must be injected before init, which dereferences them.
      ButterKnife.inject(this, view);

      init();

      return view;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // hide needs this manager. It is set here, after onCreateView has wired the touch handlers
      // that call hide.
      imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
   }

   private void init() {
      asyncHttpClient = new AsyncHttpClient();
      Log.v("BiShunFragment2", "getView");
      LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      recyclerView.setLayoutManager(linearLayoutManager);

      historyAdapter = new WordAdapter<>();
      // Tapping a history entry looks its character up again, and a long press asks to delete that
      // entry.
      historyAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<WordQueryed>() {
         @Override
         public void onItemClicked(WordQueryed wordQueryed) {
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
            // Only the keyboard's search action is consumed. Returning false for any other action
            // leaves its default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               check();
               handled = true;
            }
            return handled;
         }
      });

      Bundle bundle = getArguments();
      if (bundle != null) {
         String keyword = bundle.getString("keyword");
         // A non-empty keyword also turns on the action bar's up arrow. The cast requires the host
         // to be an AppCompatActivity with an action bar.
         if (keyword!= null && !TextUtils.isEmpty(keyword)) {
            ((AppCompatActivity)getActivity()).getSupportActionBar() .setDisplayHomeAsUpEnabled(true);
            getWord(keyword);
         } else {
            initWord();
         }
      } else {
         initWord();
      }

      // This is read after the branch above, so on the initWord path it is the drawable initWord
      // just set. onCompletion and the voice button both drive it.
      voiceAnima = ((AnimationDrawable) vocieIv.getDrawable());

      scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
         @Override
         public void onScrollChanged() {
            int scrollY = scrollView.getScrollY();
            Log.v("AA", "scrollY:" + scrollY);
            int visibility = View.VISIBLE;
            // The up button shows whenever the view is scrolled away from the very top.
            if (scrollY == 0) {
               visibility = View.GONE;
            }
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
            // The clear icon shows only while the field holds text.
            int clearIvVisibility = TextUtils.isEmpty(inputEt.getText()) ? View.GONE : View.VISIBLE;
            clearIv.setVisibility(clearIvVisibility);
         }
      });

      clearIv.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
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
            // mMediaPlayer is null after releasePlayer(). A looked-up word's player plays only once
            // its audio is prepared, so not while it loads nor when it can't be prepared.
            if (mMediaPlayer != null && mPrepared) {
               mMediaPlayer.start();
               voiceAnima.start();
            }
         }
      });

      gifview.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Touching the GIF or the layout dismisses the keyboard. Returning false lets the
            // touch continue to the view.
            hide();
            return false;
         }
      });
      LinearLayout.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            hide();
            return false;
         }
      });
   }

   private void initWord() {
      releasePlayer();
      // MediaPlayer.create returns a player that is already prepared, so mPrepared can be set at
      // once, unlike in loadMp3.
      mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.hao3);
      mMediaPlayer.setOnCompletionListener(this);
      mPrepared = true;
      detailTv.setText(Html.fromHtml(getResources().getString(R.string.txt_xiangjie_hao)));
      vocieIv.setImageResource(R.drawable.anim_vocie);
   }

   private void getGif(String url) {
      Log.v("getGif", url);
      // Downloads the whole GIF into memory and decodes it from the bytes. A failure is only
      // logged: the previous background stays, and message 2 hides the overlay.
      asyncHttpClient.get(url, new AsyncHttpResponseHandler() {

         @Override
         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Log.v("AsyncHttpClient", "onSuccess" + responseBody);
            try {
               // The view may be gone by the time the GIF arrives.
               if (isVisible()) {
                  GifDrawable drawable = new GifDrawable(responseBody);

                  setGifBackground(drawable);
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

   private void setGifBackground(GifDrawable drawable) {
      try {
         // setBackground exists from API 16, and older devices use setBackgroundDrawable. Any
         // failure is logged rather than thrown.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gifview.setBackground(drawable);
         } else {
            gifview.setBackgroundDrawable(drawable);
         }
      } catch (Exception e) {
         e.printStackTrace();
         Crashlytics.logException(e);
      }
   }

   private void check() {
      // An empty field shows a prompt toast and starts no search.
      if (TextUtils.isEmpty(inputEt.getText())) {
         Toast.makeText(getActivity(), "请先输入要查询的汉字", Toast.LENGTH_SHORT).show();
      } else {
         hide();
         // The search runs one second later and reads the field at that moment, so text changed
         // during that second is what gets searched. A failure is reported together with the field
         // and its text.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               try {
                  search(inputEt.getText().toString());
               } catch (Exception e) {
                  Crashlytics.setString("inputEt:", String.valueOf(inputEt));
                  Crashlytics.setString("inputEt.getText():", String.valueOf(inputEt.getText()));
                  Crashlytics.logException(e);
               }
            }
         }, 1000);
      }
   }

   private void search(String newText) {

      this.scrollView.smoothScrollTo(0, 0);
      // Trims the ends, then removes every ASCII and full-width space. For example, " 好 学" becomes
      // "好学": 好 is looked up and both characters are saved.
      String text = newText.trim().replace(" ", "").replace("　", "");
      searchByInput(text);
      saveHistory(text);
      // Reloads the history list after saving, so the new entries appear.
      getQueryedWords();
   }

   private void searchByInput(String newText) {
      if (!TextUtils.isEmpty(newText)) {
         for (int i = 0; i < newText.length(); i++) {
            Log.v("text", String.valueOf(newText.charAt(i)));
         }

         // Only the first character is looked up; the rest of the input goes to history only.
         getWord(String.valueOf(newText.charAt(0)));
      }
   }

   public void getWord(String word) {
      Crashlytics.setString("word:", word);
      // The runnable is built on the calling thread with the current activity as its context, then
      // runs on the background thread.
      threadHandler.post(new WordRunnable(getActivity(), word));
   }

   private void render(WordResp wordResp) {
      // The response can arrive after the fragment stops being visible; in that case nothing is
      // shown or loaded.
      if (isVisible()) {
         updateUI(wordResp);
         String mp3Url = UrlUtils.getUrl(wordResp.getDatas().getMp3());
         Crashlytics.setString("Zi", wordResp.getDatas().getZi());
         loadMp3(mp3Url);
      }
   }

   private void loadMp3(String mp3) {
      Uri uri = Uri.parse(mp3);
      // Releasing first clears mPrepared, so the voice button ignores the old word's audio while
      // the new one prepares.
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
         // Logs the activity, the parsed uri and the raw path with the exception, so a failed
         // setup can be traced.
         Crashlytics.setString("getActivity", String.valueOf(getActivity()));
         Crashlytics.setString("uri", String.valueOf(uri));
         Crashlytics.setString("ZiMp3", mp3);
         Crashlytics.logException(e);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Frees the media player when the fragment itself is destroyed, which happens after its view
      // is gone.
      releasePlayer();
   }

   private void releasePlayer() {
      // Does nothing when no player exists, so it may be called repeatedly.
      if (mMediaPlayer != null) {
         mMediaPlayer.release();
         mMediaPlayer = null;
         mPrepared = false;
      }
   }

   private void saveHistory(String words) {
      if (!TextUtils.isEmpty(words)) {

         /**
          * 倒序插入数据库，则插入的数据查询日期时间由早到晚
          */
         ActiveAndroid.beginTransaction();
         try {
            // For "好学" the loop saves 学 and then 好, each as a new row even if that character is
            // already in history.
            for (int i = words.length() - 1; i >= 0; i--) {
               char text = words.charAt(i);
               Log.v("text", String.valueOf(text));
               WordQueryed wordQueryed = new WordQueryed();
               wordQueryed.setWord(String.valueOf(text));
               wordQueryed.save();
            }

            // Marking success before endTransaction commits all rows together. If a save throws,
            // endTransaction runs without the mark and none of the rows are kept.
            ActiveAndroid.setTransactionSuccessful();
         } finally {
            ActiveAndroid.endTransaction();
         }
      }
   }

   private void updateUI(WordResp wordResp) {
      String gifUrl;
      // The GIF is requested before the text is filled in. A null field leaves its view showing
      // whatever it showed before.
      gifUrl = UrlUtils.getUrl(wordResp.getDatas().getGif());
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

   private void hide() {
      // Clears focus and hides the keyboard only while the input method is active.
      if (imm.isActive()) {
         inputEt.clearFocus();
         imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
      }
   }

   private List<WordQueryed> getQueryedWords() {
      // Newest entries come first by the queryDate column. The adapter is set again on each call
      // with the fresh list.
      List<WordQueryed> wordQueryeds = new Select().from(WordQueryed.class).orderBy("queryDate DESC").execute();

      historyAdapter.setList(wordQueryeds);
      recyclerView.setAdapter(historyAdapter);
      return wordQueryeds;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Start and end use the same page name, so the analytics service pairs them across resume
      // and pause.
      MobclickAgent.onPageStart("查笔顺"); //统计页面
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("查笔顺");
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      ButterKnife.reset(this);
      // Quits the thread started with this view; lookups still queued are dropped.
      threadHandler.getLooper().quit();
   }

   /**
    * Runs one lookup on the background thread and reports through a UIHandler. It sends message 1
    * before the call, message 0 with the response only when that response is non-null and isResult
    * is true, and message 2 afterwards, including after an exception.
    */
   class WordRunnable implements Runnable {

      private Context context;
      private String word;
      private Handler uiHandler;

      public WordRunnable(Context context, String word) {
         this.context = context;
         this.word = word;
         uiHandler = new UIHandler();
      }

      @Override
      public void run() {
         try {
            uiHandler.sendEmptyMessage(1);
            // The call returns the response directly, so it finishes before message 0 or 2 is
            // sent.
            WordResp wordResp = SimpleApi.get(context).word(this.word);
            if (wordResp != null && wordResp.isResult()) {
               uiHandler.sendMessage(uiHandler.obtainMessage(0, wordResp));
            }
            // Sent whether or not a result came back, so the loading overlay is hidden either way.
            // It is queued after message 0 on the same looper, so it is handled after render.
            uiHandler.sendEmptyMessage(2);
         } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e.getCause());
            uiHandler.sendEmptyMessage(2);
         }
      }
   }

   void onAlterDel(WordQueryed wordQueryed) {

      // Deletion happens only on the positive button; the negative button just dismisses the
      // dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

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

   private void delHistory(WordQueryed wordQueryed) {
      // Removes only this row, so other rows for the same character stay. Then it reloads the list
      // so the entry disappears.
      wordQueryed.delete();

      getQueryedWords();
   }

   class UIHandler extends Handler {
      public UIHandler() {
         // Bound to the main looper, so messages sent from the background thread are handled on
         // the UI thread, where views may be touched.
         super(Looper.getMainLooper());
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
            case 0:
               // msg.obj carries the WordResp that WordRunnable sent with what 0.
               WordResp wordResp = (WordResp) msg.obj;
               render(wordResp);
               break;
            case 1:
               Log.v("loadingPb", " start");
               // Messages can arrive after the view is gone and the injected views are reset.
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
         }
      }
   }
}
