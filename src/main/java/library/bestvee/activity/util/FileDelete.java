package library.bestvee.activity.util;

import java.io.File;

/**
 * Deletes a file or a whole directory, such as the camera cache of the publish screen.
 */
public class FileDelete {

    /**
     * A directory goes with everything in it; a path that does not exist is left alone.
     */
    public static void deletePath(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
