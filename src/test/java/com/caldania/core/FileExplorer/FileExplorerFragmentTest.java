/*
 * Exercises the file explorer on real folders made under Robolectric's external storage: going
 * down into a/b, going back up with the back button, and jumping through the path dropdown to the
 * storage root and to "/". Rows load asynchronously, so every step waits with RecyclerRows.row,
 * which lays the list out again on each call. A second test empties a folder between listing and
 * opening it. A third binds one adapter row directly to check that the checkbox follows the hide
 * flag on each bind.
 */
package com.caldania.core.FileExplorer;

import static com.caldania.wisdomhill.RecyclerRows.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.ServerRule;
import com.caldania.wisdomhill.activity.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerFragmentTest {

    @Test
    public void theBackButtonAndThePathDropdownGoUpFromASubFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File b = new File(root, "a/b");
        b.mkdirs();
        new File(b, "x.mp3").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class);
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) explorer.findViewById(R.id.rv_file_explorer);
        View back = explorer.findViewById(R.id.backBtn);
        // Listing happens off the main thread; the wait polls until the row for folder a is laid
        // out.
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "a") != null);
        // At the starting folder there is nowhere to go up to, so the back button is invisible.
        assertEquals(View.INVISIBLE, back.getVisibility());
        row(list, R.id.tv_name, "a").performClick();
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "b") != null);
        row(list, R.id.tv_name, "b").performClick();
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "x.mp3") != null);
        // Back from a/b goes up to a, whose listing shows b again, and the button stays visible.
        back.performClick();
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "b") != null);
        assertEquals(View.VISIBLE, back.getVisibility());

        explorer.findViewById(R.id.current_path_pane).performClick();
        ViewGroup folders = (ViewGroup) explorer.findViewById(R.id.dropdown_navigation_list);
        // The dropdown's last button is the starting root, identified by its path as the tag.
        View rootButton = folders.getChildAt(folders.getChildCount() - 1);
        assertEquals(root.getPath(), rootButton.getTag());
        rootButton.performClick();
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "a") != null);
        // Picking a folder also closes the dropdown.
        assertEquals(View.GONE, explorer.findViewById(R.id.dropdown_navigation).getVisibility());
        assertEquals(root.getPath(), ((TextView) explorer.findViewById(R.id.current_path_view)).getText().toString());

        // the first button, labelled "/", opens the file system's root
        explorer.findViewById(R.id.current_path_pane).performClick();
        folders.getChildAt(0).performClick();
        // E.g. a root of "/x/y" splits into "", "x", "y"; index 1 is the first folder under "/",
        // which the file-system root listing must show.
        final String top = root.getPath().split("/")[1];
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, top) != null);
        assertEquals("/", ((TextView) explorer.findViewById(R.id.current_path_view)).getText().toString());
    }

    @Test
    public void aFolderFoundEmptyWhenOpenedShowsNoRows() throws Exception {
        File mp3 = new File(Environment.getExternalStorageDirectory(), "e/y.mp3");
        mp3.getParentFile().mkdirs();
        mp3.createNewFile();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) explorer.findViewById(R.id.rv_file_explorer);
        ServerRule.waitUntil(() -> row(list, R.id.tv_name, "e") != null);
        // Deleted after the row for e is shown but before it is opened, so opening finds an empty
        // folder.
        mp3.delete();
        row(list, R.id.tv_name, "e").performClick();
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRowBoundAfterHidingIsTurnedOffShowsItsCheckbox() {
        FileExplorerAdapter adapter = new FileExplorerAdapter();
        adapter.setList(Collections.singletonList(new FileExplorerInfo()));
        // A parent with the app theme, so the holder's layout inflates without an activity.
        ViewGroup parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FileExplorerAdapter.FileExplorerHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Hiding is switched after the holder exists and before the bind; rebinding the same
        // holder after turning it off must bring the checkbox back.
        adapter.setHideCheck(true);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.selectCb.getVisibility());
        adapter.setHideCheck(false);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.selectCb.getVisibility());
    }
}
