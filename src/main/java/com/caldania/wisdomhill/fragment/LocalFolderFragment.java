/*
 * Local tab: shows a four-column grid of LocalFolder rows read from the database each time the
 * fragment resumes. A tap opens the folder's detail screen, a long press asks to delete the folder
 * together with its LocalUrl rows, and the floating button opens the file explorer. A guide
 * overlay appears while there are no folders and the user has not dismissed it; tapping its button
 * records the dismissal in preferences and hides it.
 */
package com.caldania.wisdomhill.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.OnItemClickListenner;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.FileExplorerActivity;
import com.caldania.wisdomhill.activity.LocalFolderDetailActivity;
import com.caldania.wisdomhill.adapter.LocalFolderAdapter;
import com.caldania.wisdomhill.preferences.LocalGudieGetItTimesPreferencesDao;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;

import java.util.List;

public class LocalFolderFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

    }

    @InjectView(R.id.getItTv)
    TextView getItTv;

    @InjectView(R.id.guideLine)
    View guideLine;

    @InjectView(R.id.guidePoint)
    View guidePoint;

    @InjectView(R.id.guideAlertLl)
    LinearLayout guideAlertLl;

    @InjectView(R.id.rv_local_category)
    RecyclerView rvLocalCategory;

    @InjectView(R.id.addIb)
    FloatingActionButton addIb;

    /**
     * Created in init but attached to the grid only in getData, which refills it on every resume.
     */
    private LocalFolderAdapter adapter;

    public static Fragment newInstance() {
        return new LocalFolderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_folder, container, false);
        ButterKnife.inject(this, view);

        init();

        return view;
    }


    /**
     * Uses the bound views, so it must run after ButterKnife.inject.
     */
    void init() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvLocalCategory.setLayoutManager(gridLayoutManager);

        adapter = new LocalFolderAdapter();
        adapter.setOnItemClickListenner(new OnItemClickListenner() {
            @Override
            public void onItemClicked(View view, int position) {
                LocalFolderDetailActivity.start(view.getContext(), adapter.getItem(position));

            }
        });

        adapter.setOnSimpleItemLongClickListenner(new OnSimpleItemLongClickListenner<LocalFolder>() {
            @Override
            public void onSimpleItemLongClicked(LocalFolder localFolder) {
                // Items that are null or have no id are ignored, so no delete dialog is shown for
                // them.
                if (localFolder != null && localFolder.getId() != null) {
                    delAlter(localFolder);
                }
            }
        });

        addIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileExplorerActivity.start(v.getContext(), "文件浏览");
            }
        });

        getItTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the dismissal so later calls to getData keep the guide hidden even when
                // the list is empty.
                LocalGudieGetItTimesPreferencesDao.gotIt(v.getContext());
                hideGuide();
            }
        });
    }

    private void hideGuide() {
        guideAlertLl.setVisibility(View.GONE);
        guideLine.setVisibility(View.GONE);
        guidePoint.setVisibility(View.GONE);
    }

    private void showGuide() {
        guideAlertLl.setVisibility(View.VISIBLE);
        guideLine.setVisibility(View.VISIBLE);
        guidePoint.setVisibility(View.VISIBLE);
    }

    private void delAlter(final LocalFolder localFolder) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(localFolder.getName());

        String msg = String.format("确认要删除？");
        builder.setMessage(msg);

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delFromDb(localFolder);
            }
        });


        builder.setNegativeButton("取消", null);

        builder.show();
    }

    /**
     * Deletes the LocalUrl rows whose localFolder matches this folder's id, then the folder row
     * itself, then removes the item from the adapter without reloading the table.
     */
    private void delFromDb(LocalFolder localFolder) {
        new Delete().from(LocalUrl.class).where("localFolder = ?", localFolder.getId()).execute();
        new Delete().from(LocalFolder.class).where("id = ?", localFolder.getId()).execute();
        adapter.removeItem(localFolder);
    }


    private void getData() {
        // Reads every folder and reattaches the adapter, so folders added on other screens appear
        // on return.
        List<LocalFolder> list = new Select().from(LocalFolder.class).execute();
        adapter.setList(list);
        rvLocalCategory.setAdapter(adapter);

        // The guide shows only when both conditions hold: with three folders it stays hidden even
        // if never dismissed, and with zero folders it stays hidden once dismissed.
        if (adapter.getItemCount() <= 0 &&
                !LocalGudieGetItTimesPreferencesDao.isGotIt(getActivity())) {
            showGuide();
        }else {
            hideGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView refreshes the grid each time the tab comes
        // back to the foreground.
        getData();
        Analyse.onResume("本地tab");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call under the same label.
        Analyse.onPause("本地tab");
    }
}
