package com.caldania.core.FileExplorer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Lets through folders, so that they can be opened and counted, and .mp3 files (any case).
 */
public class Mp3FileNameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase(Locale.US).endsWith(".mp3") || new File(dir, name).isDirectory();
    }
}
