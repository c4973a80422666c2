/*
 * Builds a vertical list of DownloadedData rows from DownloadedDataDao.loadAll and rebuilds it
 * after each delete. Each check change reported by the adapter shows or hides the delete button,
 * by scanning the list for checked rows. A long press opens a row's file with ACTION_VIEW.
 * Deleting first asks for confirmation with the count, then removes each file and its row, and the
 * reload hides the button again.
 */
package com.caldania.wisdomhill.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;

import app.xun.widget.RecyclerView.ListItemDecoration;
import app.xun.widget.RecyclerView.OnSimpleItemLongClickListenner;

import com.caldania.analyse.Analyse;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.adapter.DownloadDataListAdapter;
import com.caldania.wisdomhill.dao.DownloadedDataDao;
import com.caldania.wisdomhill.model.DownloadedData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded documents (资料). A long press opens one in an app that can show it; the
 * delete button, shown while some are checked, deletes the checked ones with their files.
 */
public class DownloadDataFragment extends Fragment {

    /**
     * Takes no arguments; the list is read from the database when the view is made.
     */
    public static Fragment newInstance() {
        return new DownloadDataFragment();
    }

    private DownloadDataListAdapter adapter;
    private Button delBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_data, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Looked up before the listeners are set, because both the check listener and
        // notifyAdapter use it.
        delBtn = (Button) view.findViewById(R.id.delBtn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        adapter = new DownloadDataListAdapter();
        adapter.setOnCheckChangeListenner(new DownloadDataListAdapter.OnCheckChangeListenner() {
            @Override
            public void onChange() {
                // Rescans every row on each change, so the button follows the number of checked
                // rows rather than the last toggle.
                delBtn.setVisibility(getChecked().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        adapter.setOnSimpleItemLongClickListenner(new OnSimpleItemLongClickListenner<DownloadedData>() {
            @Override
            public void onSimpleItemLongClicked(DownloadedData downloadedData) {
                open(downloadedData);
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAlert();
            }
        });
        // Fills the adapter before it is attached; this also hides the delete button.
        notifyAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void notifyAdapter() {
        adapter.setList(DownloadedDataDao.loadAll());
        // Hidden on each reload until the adapter next reports a check change.
        delBtn.setVisibility(View.GONE);
    }

    private List<DownloadedData> getChecked() {
        // A new list on each call, so delAlert can hold on to it while the adapter's list changes.
        List<DownloadedData> checked = new ArrayList<>();
        for (DownloadedData downloadedData : adapter.getList()) {
            if (downloadedData.isCheck()) checked.add(downloadedData);
        }
        return checked;
    }

    /**
     * The type comes from the file name's extension, e.g. "a.doc" opens as application/msword.
     */
    private void open(DownloadedData downloadedData) {
        File file = new File(downloadedData.getFilePath());
        if (!file.exists()) {
            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension;
        // "a.tar.gz" gives "gz".
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        // Lower-cased so that "A.PDF" is looked up as "pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the intent; the user gets a message instead of
            // a crash.
            Toast.makeText(getActivity(), "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void delAlert() {
        // Read once, so the count in the message and the rows deleted come from the same list,
        // even if checks change while the dialog is open.
        final List<DownloadedData> checked = getChecked();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除?");
        // Example: three checked rows show "删除选中的3个文件".
        builder.setMessage(String.format("删除选中的%d个文件", checked.size()));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                del(checked);
            }
        });
        // A null listener only closes the dialog and deletes nothing.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * A row whose file is already gone is removed too; one whose file can't be deleted stays.
     */
    private void del(List<DownloadedData> checked) {
        for (DownloadedData downloadedData : checked) {
            File file = new File(downloadedData.getFilePath());
            // exists() runs only when delete() returns false.
            if (file.delete() || !file.exists()) {
                DownloadedDataDao.del(downloadedData);
            }
        }
        // Reloads from the database, so rows whose file could not be deleted stay listed.
        notifyAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the same page name in onPause.
        Analyse.onResume("下载的资料");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analyse.onPause("下载的资料");
    }
}
