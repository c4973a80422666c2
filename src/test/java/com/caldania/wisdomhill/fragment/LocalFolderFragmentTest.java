/*
 * Tests the local tab of MainActivity, which groups audio files picked in FileExplorerActivity
 * into named folders stored as LocalFolder and LocalUrl rows. setUp places a stories folder on
 * external storage holding two mp3 files and a text file, then opens the main screen on that tab.
 * The tests save picks into a new or an existing folder, open a folder and play a file from it,
 * delete a folder, and count how often the empty tab's guide shows.
 */
package com.caldania.wisdomhill.fragment;

import static com.caldania.wisdomhill.RecyclerRows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.FileExplorerActivity;
import com.caldania.wisdomhill.activity.LocalFolderDetailActivity;
import com.caldania.wisdomhill.activity.MainActivity;
import com.caldania.wisdomhill.activity.PlayerActivity;
import com.caldania.wisdomhill.tables.LocalFolder;
import com.caldania.wisdomhill.tables.LocalUrl;
import com.caldania.wisdomhill.tables.PlayInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocalFolderFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The controller is kept so that tests can pause and resume the main screen to reload the
     * grid.
     */
    private ActivityController<MainActivity> main;
    private RecyclerView grid;
    private File stories;

    @Before
    public void setUp() throws Exception {
        stories = new File(Environment.getExternalStorageDirectory(), "stories");
        stories.mkdirs();
        // The upper-case b.MP3 checks that the extension match ignores case; notes.txt must never
        // be listed.
        for (String name : new String[]{"a.mp3", "b.MP3", "notes.txt"}) {
            new File(stories, name).createNewFile();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(1).select();
        grid = (RecyclerView) main.get().findViewById(R.id.rv_local_category);
    }

    @Test
    public void mp3FilesTickedInTheExplorerAreSavedIntoANewFolderOfTheLocalTab() {
        FileExplorerActivity explorer = openExplorer();
        assertEquals("文件浏览", explorer.getTitle());
        final RecyclerView list = (RecyclerView) explorer.findViewById(R.id.rv_file_explorer);
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "stories") != null);
        View folder = row(list, R.id.tv_name, "stories");
        // The folder's count is 2: only its two mp3 files are counted.
        assertEquals("(2)", ((TextView) folder.findViewById(R.id.tv_count)).getText().toString());
        folder.performClick();
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "a.mp3") != null);
        assertNull(row(list, R.id.tv_name, "notes.txt"));
        // The path bar shows the folder that was opened.
        assertEquals(stories.getPath(), ((TextView) explorer.findViewById(R.id.current_path_view)).getText().toString());
        row(list, R.id.tv_name, "a.mp3").findViewById(R.id.cb_select).performClick();
        row(list, R.id.tv_name, "b.MP3").findViewById(R.id.cb_select).performClick();

        shadowOf(explorer).clickMenuItem(R.id.action_save);
        // The first choice of the save menu asks for a name, which is entered with spaces around
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(naming).getView()).setText(" 睡前故事 ");
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explorer finishes once the folder is saved.
        assertTrue(explorer.isFinishing());

        main.pause().resume();
        // After pause and resume the grid lists the new folder under its trimmed name.
        assertNotNull(row(grid, R.id.nameTv, "睡前故事"));
        // Sorted by name, a.mp3 comes first. Each row keeps the folder the file was in as its
        // path.
        List<LocalUrl> urls = new Select().from(LocalUrl.class).orderBy("name").execute();
        assertEquals(2, urls.size());
        assertEquals("a.mp3", urls.get(0).getName());
        assertEquals(stories.getPath(), urls.get(1).getPath());
    }

    @Test
    public void filesAddedToAFolderOpenFromTheTabPlayByPathAndGoWithTheFolder() throws Exception {
        // Adds an existing folder 故事 and an mp3 placed beside the stories folder.
        new LocalFolder("故事").save();
        new File(stories.getParentFile(), "c.mp3").createNewFile();
        FileExplorerActivity explorer = openExplorer();
        final RecyclerView files = (RecyclerView) explorer.findViewById(R.id.rv_file_explorer);
        ServerRule.waitUntil(() -> row(files, R.id.tv_name, "c.mp3") != null);
        // Ticks the whole stories folder together with c.mp3.
        row(files, R.id.tv_name, "stories").findViewById(R.id.cb_select).performClick();
        row(files, R.id.tv_name, "c.mp3").findViewById(R.id.cb_select).performClick();
        shadowOf(explorer).clickMenuItem(R.id.action_save);
        // The second save choice, then the first listed folder, adds both picks to 故事.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        main.pause().resume();

        row(grid, R.id.nameTv, "故事").performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Records the threads that exist before the screen opens, to find the one it starts under
        // its own name.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<LocalFolderDetailActivity> screen = Robolectric.buildActivity(LocalFolderDetailActivity.class, intent).setup();
        LocalFolderDetailActivity detail = screen.get();
        Thread looper = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals("LocalFolderDetailActivity")).findFirst().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Folder rows in the detail list have no checkbox.
        assertEquals(View.GONE, row(list, R.id.tv_name, "stories").findViewById(R.id.cb_select).getVisibility());
        row(list, R.id.tv_name, "stories").performClick();
        // Opening stories lists its mp3 files.
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "b.MP3") != null);
        row(list, R.id.tv_name, "b.MP3").performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        List<PlayInfo> infos = (List<PlayInfo>) play.getSerializableExtra(PlayerActivity.EXTRA_PLAYINFOS);
        assertEquals(2, infos.size());
        // The player gets both mp3s of stories, and its index points at the tapped b.MP3 by path.
        PlayInfo tapped = infos.get(play.getIntExtra(PlayerActivity.EXTRA_INDEX, -1));
        assertEquals(new File(stories, "b.MP3").getPath(), tapped.getFilePath());

        detail.findViewById(R.id.backBtn).performClick();
        // Back returns to the folder's top level, where c.mp3 is listed.
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "c.mp3") != null);
        // closed, the screen leaves no thread behind
        screen.pause().stop().destroy();
        // Waits up to 5 s for the screen's thread to end.
        looper.join(5000);
        assertFalse(looper.isAlive());

        // The long press is consumed and asks to delete the folder; confirming it removes the
        // folder and its url rows.
        assertTrue(row(grid, R.id.nameTv, "故事").performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(grid, R.id.nameTv, "故事"));
        assertEquals(0, new Select().from(LocalUrl.class).count());
        assertEquals(0, new Select().from(LocalFolder.class).count());
        // The files on disk are left untouched.
        assertTrue(new File(stories, "b.MP3").exists());
    }

    @Test
    public void theGuideShowsOnAnEmptyTabUntilItsGotItHasBeenTappedThreeTimes() {
        // The guide shows on the tab while no folder exists.
        View guide = main.get().findViewById(R.id.guideAlertLl);
        for (int times = 0; times < 3; times++) {
            assertEquals(View.VISIBLE, guide.getVisibility());
            main.get().findViewById(R.id.getItTv).performClick();
            assertEquals(View.GONE, guide.getVisibility());
            // Pause and resume bring the guide back, up to the third tap.
            main.pause().resume();
        }
        // After three taps it stays hidden.
        assertEquals(View.GONE, guide.getVisibility());
    }

    /**
     * addIb starts the explorer, and that started intent is used to build it.
     */
    private FileExplorerActivity openExplorer() {
        main.get().findViewById(R.id.addIb).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
    }
}
