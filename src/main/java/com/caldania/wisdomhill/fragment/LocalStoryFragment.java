/*
 * Shows the stories stored on the device as a vertical list built entirely in code. Each time the
 * list is loaded, every row is read from the DAO; if any row has a null title, those story ids are
 * sent to the articles API and the adapter is filled only when that request answers, otherwise at
 * once. The list field is shared between the load and the network callbacks. A tap opens the web
 * page when the row has no mp3, or the player over the whole list; a long press asks before
 * deleting the file and its row and then reloads.
 */
package com.caldania.wisdomhill.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.xun.api.ApiResp;
import app.xun.widget.RecyclerView.ListItemDecoration;
import app.xun.widget.RecyclerView.OnItemClickListenner;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.caldania.wisdomhill.adapter.DownLoadedListAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.dao.DownloadedStoryDao;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.DownloadedStory;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;
import com.caldania.wisdomhill.utils.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocalStoryFragment extends Fragment {

    public static Fragment newInstance() {
        return new LocalStoryFragment();
    }

    private DownLoadedListAdapter adapter;
    /**
     * Latest result of findAll; the network callbacks show this same object, and each reload
     * replaces it.
     */
    private List<DownloadedStory> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built without a layout file, so container must be non-null here.
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        adapter = new DownLoadedListAdapter();
        adapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                // TextUtils.isEmpty is true for both null and "", so either case counts as
                // text-only and opens the web page instead of the player.
                if (TextUtils.isEmpty(adapter.getItem(position).getMp3())) {
                    DownloadedStory downloadedStory = adapter.getItem(position);
                    String url = UrlUtils.getUrl(downloadedStory.getLiteurl());
                    WebViewActivity.start(getActivity(), downloadedStory.getTitle(), url, downloadedStory.getStoryId(), downloadedStory.getImage());
                } else {
                    // The whole adapter list is converted and the tapped position is passed
                    // unchanged as the start index.
                    PlayerActivity.startWithSingle(getActivity(), PlayInfoConvertor.convertFromDownloadedStory(adapter.getList()), position);
                }
            }
        });
        adapter.setOnSimpleItemLongClickListenner(new OnSimpleItemLongClickListenner<DownloadedStory>() {
            @Override
            public void onSimpleItemLongClicked(DownloadedStory downloadedStory) {
                delAlert(downloadedStory);
            }
        });
        // Runs before setAdapter; when titles are missing, the adapter is only filled later by the
        // network callback.
        notifyAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * An empty table gives an empty id list, so the adapter gets the empty list at once with no
     * request.
     */
    private void notifyAdapter() {
        list = DownloadedStoryDao.findAll();
        List<String> storyIds = getHaveNoTitleStory(list);
        if (!storyIds.isEmpty()) {
            loadData(storyIds);
        } else adapter.setList(list);

    }


    private void loadData(List<String> storyIds) {
        // For example, ids "12" and "34" become "12,34" in a single request.
        String ids = StringUtils.join(storyIds.toArray(), ",");
        SimpleApi.get(getActivity()).articles(ids, new Callback<ApiResp<Story>>() {

            @Override
            public void success(ApiResp<Story> storyApiResp, Response response) {
                if (storyApiResp.isResult()) {
                    // Only a positive result passes the returned stories to the DAO together with
                    // the stored rows.
                    DownloadedStoryDao.update(list, storyApiResp.getDatas());
                }
                // A rejected request still shows the rows, with their titles left null.
                adapter.setList(list);
            }

            @Override
            public void failure(RetrofitError error) {
                // Even on a network failure the stored rows are shown, so the list never stays
                // blank.
                adapter.setList(list);
            }
        });
    }

    private List<String> getHaveNoTitleStory(List<DownloadedStory> list) {
        List<String> storyIds = new ArrayList<>();
        for (DownloadedStory downloadedStory : list) {
            // Only a null title triggers a fetch; an empty-string title is left as it is.
            if (downloadedStory.getTitle() == null) storyIds.add(downloadedStory.getStoryId());
        }
        return storyIds;
    }


    private void delAlert(final DownloadedStory downloadedStory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除?");
        // The message is the title, which may still be null if its fetch failed.
        builder.setMessage(downloadedStory.getTitle());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                del(downloadedStory);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void del(DownloadedStory downloadedStory) {
        File file = new File(downloadedStory.getFilePath());
        // A row goes only when its file is gone: either deleted now or already missing. If delete
        // fails and the file stays, the row is kept and nothing is shown to the user.
        if (file.delete() || !file.exists()) {
            DownloadedStoryDao.del(downloadedStory);
            // Reloading rereads the table and may send another request for untitled rows.
            notifyAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same label goes to onResume and onPause so the two calls pair up.
        Analyse.onResume("下载的音频");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("下载的音频");
    }
}
