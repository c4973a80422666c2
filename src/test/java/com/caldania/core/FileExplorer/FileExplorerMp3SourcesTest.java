package com.caldania.core.FileExplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerMp3SourcesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderListsItsMp3FilesAndSubFoldersWithTheirMp3Counts() throws Exception {
        File root = folder.getRoot();
        folder.newFile("a.mp3");
        folder.newFile("B.MP3");
        folder.newFile("notes.txt");
        File sub = folder.newFolder("sub");
        new File(sub, "c.mp3").createNewFile();
        new File(sub, "cover.jpg").createNewFile();

        final List<FileExplorerInfo> received = new ArrayList<>();
        FileExplorerMp3Sources sources = new FileExplorerMp3Sources(new Handler(Looper.getMainLooper()));
        sources.setOnSourseReceiveListenner(new FileExplorerMp3Sources.OnSourseReceiveListenner() {
            @Override
            public void onSourseReceive(List<FileExplorerInfo> list) {
                received.addAll(list);
            }
        });
        sources.get(root.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, FileExplorerInfo> byName = new TreeMap<>();
        for (FileExplorerInfo info : received) {
            byName.put(info.getName(), info);
        }
        assertEquals("[B.MP3, a.mp3, sub]", byName.keySet().toString());
        assertTrue(byName.get("a.mp3").isFile());
        assertFalse(byName.get("sub").isFile());
        assertEquals(1, byName.get("sub").getChildCount());
        assertEquals(root.getPath(), byName.get("sub").getPath());
    }
}
