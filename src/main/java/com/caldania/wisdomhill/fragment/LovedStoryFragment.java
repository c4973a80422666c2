/*
 * Shows a list of loved stories whose data is fetched from the articles API by a comma-joined id
 * string passed in as an argument. The request starts on each view creation; only a positive
 * answer fills the adapter, and a rejected answer or a failure leaves the list empty. A tap opens
 * the web page for rows with no mp3, or converts the loaded stories into play entries and starts
 * the player at the index the converter returns.
 */
package com.caldania.wisdomhill.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.xun.api.ApiResp;
import app.xun.widget.RecyclerView.ListItemDecoration;
import app.xun.widget.RecyclerView.OnItemClickListenner;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.activity.WebViewActivity;
import com.caldania.wisdomhill.adapter.SongListAdapter;
import com.caldania.wisdomhill.api.SimpleApi;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.tables.PlayInfo;
import com.caldania.wisdomhill.utils.PlayInfoConvertor;
import com.caldania.wisdomhill.utils.UrlAppender;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LovedStoryFragment extends Fragment {

    /**
     * The ids string is stored under "extra_data", the key onCreateView reads back.
     */
    public static Fragment newInstance(final String ids) {
        Fragment fragment = new LovedStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SongListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        adapter = new SongListAdapter(getActivity());
        adapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                // An mp3 that is null or "" means the story is shown as a web page.
                if (TextUtils.isEmpty(adapter.getItem(position).getMp3())) {
                    Story story = adapter.getItem(position);
                    String url = UrlAppender.getFullLiteUrl(story.getLiteurl());
                    WebViewActivity.start(getActivity(), story.getTitle(), url, story.getStoryId(), story.getImage());
                } else {
                    List<PlayInfo> list = new ArrayList<PlayInfo>();
                    // The start index comes from the converter, not the raw position, so the
                    // player starts at whatever entry it maps the tap to.
                    int index = PlayInfoConvertor.convertFromStory(list, adapter.getList(), position);
                    PlayerActivity.startWithSingle(getActivity(), list, index);
                }
            }
        });
        Bundle bundle = getArguments();
        // Arguments exist only when the fragment was made through newInstance; otherwise
        // getArguments returns null.
        String ids = bundle.getString("extra_data");
        // A new request is sent each time the view is created, for example after returning from
        // the back stack.
        SimpleApi.get(container.getContext()).articles(ids, new Callback<ApiResp<Story>>() {
            @Override
            public void success(ApiResp<Story> storyApiResp, Response response) {
                // A response with a negative result shows nothing and keeps the list empty.
                if (storyApiResp.isResult()) {
                    List<Story> list = storyApiResp.getDatas();
                    adapter.setList(list);
                    // Called after setList so the RecyclerView redraws with the new rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // The adapter is attached before the response arrives and starts out empty.
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The matching onPause call uses the same label.
        Analyse.onResume("喜欢的音频");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("喜欢的音频");
    }
}
