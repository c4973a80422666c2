/*
 * Lists the saved entries of one local folder and lets the user browse into its subfolders or play
 * its files. init reads the LocalUrl rows whose localFolder column matches the id in the intent,
 * turns each into a FileExplorerInfo and shows them through the adapter. Clicking a non-empty
 * folder asks dataSources to load that path using the background handler, and its listener hands
 * the result to notifyListChanged. The back button steps up through dataSources; when nothing is
 * left to step back, it clears the stack and shows the first list again. The handler thread lives
 * from onCreate until onDestroy.
 */
package com.caldania.wisdomhill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.xun.widget.RecyclerView.OnItemClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.caldania.analyse.Analyse;
import com.caldania.core.FileExplorer.FileExplorerAdapter;
import com.caldania.core.FileExplorer.FileExplorerInfo;
import com.caldania.core.FileExplorer.FileExplorerMp3Sources;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;
import com.caldania.wisdomhill.tables.PlayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFolderDetailActivity extends BaseActivity {
    public static final String EXTRA_LOCAL_FOLDER_ID = "extra_local_folder_id";
    public static final String EXTRA_TITLE = "extra_title";
    @InjectView(R.id.backBtn)
    ImageView backBtn;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Handler on a background HandlerThread created in onCreate and quit in onDestroy. dataSources is
     * given this handler.
     */
    private Handler handler;
    private FileExplorerAdapter fileExplorerAdapter;
    private List<FileExplorerInfo> mList;
    private FileExplorerMp3Sources dataSources;

    /**
     * A null folder starts the screen with no extras, so init reads id 0 and a null title.
     */
    public static void start(Context context, LocalFolder localFolder) {
        Intent intent = new Intent(context, LocalFolderDetailActivity.class);
        if (localFolder != null) {
            intent.putExtra(EXTRA_LOCAL_FOLDER_ID, localFolder.getId());
            intent.putExtra(EXTRA_TITLE, localFolder.getName());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must be started before getLooper is used, and the handler must exist before
        // init, which passes it to dataSources.
        HandlerThread handlerThread = new HandlerThread(LocalFolderDetailActivity.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        setContentView(R.layout.activity_local_folder_detail);
        // Views must be injected before init, which uses mRecyclerView and, through
        // notifyListChanged, backBtn.
        ButterKnife.inject(this);
        init();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFolderDetailActivity.this.up();
            }
        });
    }


    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        dataSources = new FileExplorerMp3Sources(handler);
        dataSources.setOnSourseReceiveListenner(new FileExplorerMp3Sources.OnSourseReceiveListenner() {
            @Override
            public void onSourseReceive(List<FileExplorerInfo> result) {
                notifyListChanged(result);
            }
        });
        // When the extra is missing, the id falls back to 0 and the query looks for rows with
        // localFolder 0.
        long id = getIntent().getLongExtra(EXTRA_LOCAL_FOLDER_ID, 0);
        List<LocalUrl> localUrls = new Select().from(LocalUrl.class).where("localFolder=?", id).execute();

        // mList keeps the first-level entries so that up() can restore them after the user has
        // browsed into subfolders.
        mList = new ArrayList<>();
        for (LocalUrl localUrl : localUrls) {
            FileExplorerInfo fileExplorerInfo = new FileExplorerInfo();
            fileExplorerInfo.setName(localUrl.getName());
            fileExplorerInfo.setChildCount(localUrl.getChildCount());
            fileExplorerInfo.setFile(localUrl.isFile());
            fileExplorerInfo.setModifyDate(localUrl.getModifyDate());
            fileExplorerInfo.setPath(localUrl.getPath());
            mList.add(fileExplorerInfo);
        }
        fileExplorerAdapter = new FileExplorerAdapter();
        fileExplorerAdapter.setHideCheck(true);
        fileExplorerAdapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                FileExplorerInfo fileExplorerInfo = fileExplorerAdapter.getItem(position);
                // Folders with childCount 0 do nothing when clicked. The child path is the parent
                // path plus separator plus name, for example "/sdcard/Music" and "Kids" give
                // "/sdcard/Music/Kids".
                if (!fileExplorerInfo.isFile() && fileExplorerInfo.getChildCount() > 0) {
                    dataSources.get(fileExplorerInfo.getPath() + File.separator + fileExplorerInfo.getName());
                } else if (fileExplorerInfo.isFile()) {
                    trans2Player(position);
                }
            }
        });
        fileExplorerAdapter.setList(mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(fileExplorerAdapter);
    }

    /**
     * Builds one PlayInfo for every entry in the adapter's current list, folders included, with
     * index i. Because of this the clicked adapter position is also the start position in the
     * player's list.
     */
    private void trans2Player(int position) {
        List<PlayInfo> datas = new ArrayList<>();
        for (int i = 0; i < fileExplorerAdapter.getItemCount(); i++) {
            FileExplorerInfo info = fileExplorerAdapter.getItem(i);
            PlayInfo data = new PlayInfo();
            data.setTitle(info.getName());
            data.setFilePath(info.getPath() + File.separator + info.getName());
            data.setIndex(i);
            datas.add(data);
        }
        PlayerActivity.startWithSingle(this, datas, position);
    }

    /**
     * A null list leaves the adapter's contents as they are, but the back button visibility is
     * still updated.
     */
    private void notifyListChanged(List<FileExplorerInfo> list) {
        if (list != null) {
            fileExplorerAdapter.setList(list);
            fileExplorerAdapter.notifyDataSetChanged();
        }
        visibleOrGoneBackBtn();
    }

    private void visibleOrGoneBackBtn() {
        // Hidden state uses INVISIBLE, so the button keeps its layout space.
        int visibility = dataSources.canVisibleBack() ? View.VISIBLE : View.INVISIBLE;
        backBtn.setVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The home button goes through onBackPressed, and the super call's result is still
                // returned.
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void up() {
        // While dataSources can step back, it reloads the parent level and delivers it through the
        // listener. Otherwise the top-level mList is shown directly.
        if (dataSources.backAble()) {
            dataSources.back();
        } else {
            dataSources.clearStack();
            notifyListChanged(mList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "本地音频列表页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "本地音频列表页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the background thread created in onCreate, and messages still
        // queued on handler are dropped.
        handler.getLooper().quit();
    }
}
