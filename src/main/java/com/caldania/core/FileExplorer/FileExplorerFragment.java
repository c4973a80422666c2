/*
 * Shows a browsable folder list that starts at external storage and opens a folder when its row is
 * tapped. onCreateView starts a background HandlerThread whose handler is given to
 * FileExplorerMp3Sources in onActivityCreated, so the two must run in that order. The source loads
 * each folder off the UI thread and hands the rows back to notifyListChanged, which refreshes the
 * adapter, the back button and the path title. A dropdown of ancestor folders and the back button
 * both move through the same source, whose path stack decides what back returns to.
 */
package com.caldania.core.FileExplorer;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.xun.widget.RecyclerView.OnSimpleItemClickListenner;

import com.caldania.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileExplorerFragment extends Fragment {


    private RecyclerView recyclerView;
    private FileExplorerMp3Sources dataSources;
    private FileExplorerAdapter fileExplorerAdapter;
    private ImageView backBtn;
    private TextView naviBarTitleTv;
    private LinearLayout pathLl;
    /**
     * Posts directory loads to the background thread created in onCreateView.
     */
    private Handler backHandler;
    private LinearLayout loadingPb;
    private ScrollView mDropdownNavigation;
    private ImageView mNavigationBarUpDownArrow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh thread is started for each view creation; its looper is quit in onDestroyView.
        HandlerThread handlerTask = new HandlerThread(FileExplorerFragment.class.getSimpleName());
        handlerTask.start();
        backHandler = new Handler(handlerTask.getLooper());

        View view = inflater.inflate(R.layout.fragment_file_explorer, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_file_explorer);
        backBtn = (ImageView) view.findViewById(R.id.backBtn);
        naviBarTitleTv = (TextView) view.findViewById(R.id.current_path_view);
        pathLl = (LinearLayout) view.findViewById(R.id.current_path_pane);
        mDropdownNavigation = (ScrollView) view.findViewById(R.id.dropdown_navigation);
        mNavigationBarUpDownArrow = (ImageView) view.findViewById(R.id.path_pane_arrow);
        loadingPb = (LinearLayout) view.findViewById(R.id.ll_loading);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*Data*/
        fileExplorerAdapter = new FileExplorerAdapter();
        // Only folders with at least one accepted child open; files and empty folders ignore the
        // tap. The target is parent path plus separator plus name, e.g. "/storage/emulated/0" and
        // "Music" give "/storage/emulated/0/Music".
        fileExplorerAdapter.setOnSimpleItemClickListenner(new OnSimpleItemClickListenner<FileExplorerInfo>() {
            @Override
            public void onItemClicked(FileExplorerInfo fileExplorerInfo) {
                if (!fileExplorerInfo.isFile() && fileExplorerInfo.getChildCount() > 0) {
                    dataSources.get(fileExplorerInfo.getPath() + File.separator + fileExplorerInfo.getName());
                }
            }
        });
        // Set after the click listener above, which reads this field only when a row is tapped.
        dataSources = new FileExplorerMp3Sources(backHandler);
        dataSources.setOnSourseReceiveListenner(new FileExplorerMp3Sources.OnSourseReceiveListenner() {
            @Override
            public void onSourseReceive(List<FileExplorerInfo> list) {
                notifyListChanged(list);
            }
        });
        dataSources.setOnLoadStateListener(new FileExplorerMp3Sources.OnLoadStateListener() {
            @Override
            public void onLoadStart() {
                loadingPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadEnd() {
                loadingPb.setVisibility(View.GONE);
            }
        });
        // The first get pushes the first stack entry, so backAble is false and back does nothing
        // at the start folder.
        File file = Environment.getExternalStorageDirectory();
        dataSources.get(file.getPath());

        /*List*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(fileExplorerAdapter);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataSources.backAble()) {
                    dataSources.back();
                }
            }
        });

        /*NavigationBar*/
        pathLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationBarClick();
            }
        });
        // Shows the path just pushed by get, before its listing has arrived.
        updateNaviBar();
    }

    /**
     * Called on the UI thread through the source's uiHandler; a null list leaves the rows as they
     * are, but the back button and title are still refreshed.
     */
    private void notifyListChanged(List<FileExplorerInfo> fileExplorerInfos) {
        if (fileExplorerInfos != null) {
            fileExplorerAdapter.setList(fileExplorerInfos);
            fileExplorerAdapter.notifyDataSetChanged();
        }
        visibleOrGoneBackBtn();
        updateNaviBar();
    }

    private void updateNaviBar() {
        naviBarTitleTv.setText(dataSources.getPath());
    }

    private void visibleOrGoneBackBtn() {
        // INVISIBLE rather than GONE, so the button keeps its space in the bar.
        int visibility = dataSources.backAble() ? View.VISIBLE : View.INVISIBLE;
        backBtn.setVisibility(visibility);
    }


    /**
     * Toggles a dropdown with one button per ancestor folder. For "/storage/emulated/0" the
     * buttons are "/", "storage" and "emulated", tagged with the path up to each slash ("/" for
     * the first). The current folder, after the last slash, gets no button.
     */
    protected void onNavigationBarClick() {
        if (mDropdownNavigation.getVisibility() == View.VISIBLE) {
            // Hide the dropdown navigation
            showDropdownNavigation(false);
        } else {
            // Get the path of the current directory
            // Split the path into segments
            // Add a quick navigation button for each segment
            LinearLayout list = (LinearLayout) mDropdownNavigation.findViewById(R.id.dropdown_navigation_list);
            list.removeAllViews();

            // Start of the segment being scanned; each pass looks for the next slash from here.
            int position = 0;
            String displayPath = dataSources.getPath();

            boolean ignoreFirst = true;
            // Left padding of each button, growing by 20 per level (10, 30, 50, ...) so deeper
            // folders are indented more.
            int ins = 10;
            // For "/storage/emulated/0" the slashes are at 0, 8 and 17, giving tags "/",
            // "/storage" and "/storage/emulated"; the search from 18 finds none and the loop ends.
            // A path of exactly "/" adds no buttons.
            while (position != -1 && !displayPath.equals("/")) {
                int index = displayPath.indexOf("/", position);
                if (index == -1) {
                    break;
                }
                // Add a button
                LinearLayout item = new LinearLayout(getActivity());
                item.setBackgroundResource(R.drawable.dropdown_item_bg);
                item.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(layout);
                int padding = 16;
                item.setPadding(ins, padding, padding, 0);
                ins += 20;

                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams image_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                image_layout.rightMargin = 8;
                image_layout.topMargin = 16;
                image_layout.bottomMargin = 32;
                imageView.setLayoutParams(image_layout);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the first button, the root, gets the root icon.
                imageView.setImageResource(ignoreFirst ? R.drawable.dropdown_icon_root
                        : R.drawable.dropdown_icon_folder);
                item.addView(imageView);
                if (ignoreFirst) {
                    ignoreFirst = false;
                }

                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams text_layout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(text_layout);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER_VERTICAL);
                String dropdownFolderName = displayPath.substring(position, index);
                if (dropdownFolderName.isEmpty())
                    dropdownFolderName = "/";
                textView.setText(dropdownFolderName);
                item.addView(textView);
                item.setOnClickListener(navigationClick);
                String targetPath = displayPath.substring(0, index);
                if (targetPath.isEmpty())
                    targetPath = "/";
                item.setTag(targetPath);
                position = index + 1;
                list.addView(item);
            }

            // The dropdown opens only when at least one button was added, so at "/" a tap does
            // nothing.
            if (list.getChildCount() > 0) {
                showDropdownNavigation(true);
            }
        }
    }

    /**
     * Shared by every dropdown button; the tag holds the folder path set when the button was
     * built.
     */
    private View.OnClickListener navigationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path = (String) v.getTag();
            assert path != null;
            showDropdownNavigation(false);
            // Loading through get pushes the chosen folder on the stack, so back then returns to
            // the folder shown before the jump.
            dataSources.get(path);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the thread started in onCreateView; loads still queued on it are not run.
        backHandler.getLooper().quit();
    }

    private void showDropdownNavigation(boolean show) {
        mDropdownNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        // Reads the visibility just set, so the arrow points up only while the dropdown is open.
        mNavigationBarUpDownArrow.setImageResource(mDropdownNavigation.getVisibility() == View.VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    /**
     * Returns a new list holding the rows whose checkbox was ticked, in list order; it is empty
     * when none are ticked.
     */
    public List<FileExplorerInfo> getSelectedItems() {
        List<FileExplorerInfo> list = new ArrayList<>();
        for (FileExplorerInfo fileExplorerInfo : fileExplorerAdapter.getList()) {
            if (fileExplorerInfo.isSelected()) {
                list.add(fileExplorerInfo);
            }
        }
        return list;
    }
}
