/*
 * Lets the user pick entries in a FileExplorerFragment and store them as LocalUrl rows under a
 * LocalFolder, either a new one or an existing one chosen from the database. The save action
 * checks the fragment's selection first. A chain of dialogs then leads from the choice between
 * creating and adding, through a name field or a folder list, to saveSelectedLocalUrls, after
 * which the activity finishes. The fragment created in init is the only source of the selection.
 */
package com.caldania.wisdomhill.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.caldania.analyse.Analyse;
import com.caldania.core.FileExplorer.FileExplorerFragment;
import com.caldania.core.FileExplorer.FileExplorerInfo;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.base.BaseActivity;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;

import java.util.List;

public class FileExplorerActivity extends BaseActivity {

    /**
     * Key for the title the caller passes to start; init shows it as the activity title.
     */
    public static final String EXTRA_TITLE = "extra_title";
    private FileExplorerFragment fileExplorerFragment;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, FileExplorerActivity.class);
        intent.putExtra(FileExplorerActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_file_explorer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void init() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fileExplorerFragment = new FileExplorerFragment();
        // The field keeps the same instance that replace puts into fl_container, so the later save
        // steps read the selection from the fragment on screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fileExplorerFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                // With nothing selected, only a toast appears and no dialog opens.
                if (!isSelectEmpty()) {
                    alterCreateOrMove();
                } else {
                    Toast.makeText(this, "请勾选", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Item 0 of the two choices leads to alterCreate, and item 1 to alterMove.
     */
    private void alterCreateOrMove() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择一种方式");
        String[] items = {"全新创建", "加入到现有"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    alterCreate();
                } else if (which == 1) {
                    alterMove();
                }
            }
        });
        builder.show();
    }

    /**
     * The name field is prefilled, and the trimmed text is used as it stands, including an empty
     * name. The activity finishes right after the folder and its entries are stored.
     */
    private void alterCreate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("起个名字吧");
        final EditText editText = new EditText(this);
        editText.setHint("请输入名字");
        editText.setText("新建文件夹");
        editText.setTextColor(Color.BLACK);
        builder.setView(editText);
        builder.setPositiveButton("创建", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                save(name);
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void alterMove() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择要加入到哪里");
        // Reads every LocalFolder row in one query. The dialog lists their names in the same
        // order, so the clicked index maps straight back into this list. With no folders, the
        // dialog shows only its title.
        final List<LocalFolder> localFolders = new Select().from(LocalFolder.class).execute();

        String[] items = new String[localFolders.size()];
        for (int i = 0; i < localFolders.size(); i ++) {
            items[i] = localFolders.get(i).getName();
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                move(localFolders.get(which));
                finish();
            }
        });

        builder.show();
    }

    private void move(LocalFolder localFolder) {
        saveSelectedLocalUrls(localFolder);
    }



    private void saveSelectedLocalUrls(LocalFolder localFolder) {
        List<FileExplorerInfo> fileExplorerInfos = fileExplorerFragment.getSelectedItems();
        saveLocalUrls(localFolder, fileExplorerInfos);
    }

    /**
     * Writes one LocalUrl per selected item, copying the name, modify date, file flag, child count
     * and path, and linking it to the folder. The whole loop runs in one ActiveAndroid
     * transaction: setTransactionSuccessful is reached only if every save returns, and
     * endTransaction in finally then commits, or rolls back if it was not reached.
     */
    private void saveLocalUrls(LocalFolder localFolder, List<FileExplorerInfo> fileExplorerInfos) {
        ActiveAndroid.beginTransaction();
        try {
            for (FileExplorerInfo info : fileExplorerInfos) {
                LocalUrl localUrl = new LocalUrl();
                localUrl.setName(info.getName());
                localUrl.setModifyDate(info.getModifyDate());
                localUrl.setFile(info.isFile());
                localUrl.setChildCount(info.getChildCount());
                localUrl.setPath(info.getPath());
                localUrl.setLocalFolder(localFolder);
                localUrl.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private boolean isSelectEmpty() {
        return fileExplorerFragment.getSelectedItems().isEmpty();
    }


    /**
     * The folder row is saved on its own before the entries' transaction begins, and each entry
     * then links to this stored folder.
     */
    private void save(String name) {
        LocalFolder localFolder = new LocalFolder(name);
        localFolder.save();
        saveSelectedLocalUrls(localFolder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analyse.onResume(this, "本地文件浏览页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analyse.onPause(this, "本地文件浏览页面");
    }

}
