/*
 * Loads folder listings on a background handler and delivers them, with load start and end
 * signals, through a Handler bound to the thread that built the object. Each folder loaded through
 * get is pushed on a stack of paths; back pops the top and reloads the one below without pushing
 * it again. getPath and backAble read that stack, so callers see the new path as soon as get
 * returns, before its listing arrives.
 */
package com.caldania.core.FileExplorer;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileExplorerMp3Sources {

    private Handler backHandler;
    private String path;
    /**
     * Visited paths, most recent last; changed by get, back and clearStack.
     */
    private List<String> stack = new LinkedList<>();
    private Handler uiHandler;
    private OnSourseReceiveListenner onSourseReceiveListenner;
    private OnLoadStateListener onLoadStateListener;

    public FileExplorerMp3Sources(Handler handler) {
        this.backHandler = handler;
        // A Handler made with no looper argument binds to the calling thread's looper, so results
        // are posted to the thread that built this object.
        uiHandler = new Handler();
    }

    /**
     * The load is posted before the push, but both happen on the caller's thread before this
     * method returns.
     */
    public void get(String path) {
        this.path = path;
        backHandler.post(new MyRunnable(path));
        stack.add(path);
    }

    /**
     * Returns an empty list when the path is null, names a file, or cannot be listed (listFiles
     * returns null). Each entry's child count is the number of names the filter accepts inside it;
     * a file lists as null and gets 0. Every entry records this folder as its path.
     */
    private List<FileExplorerInfo> getList(String path) {
        List<FileExplorerInfo> list = new ArrayList<>();
        // Check that the path is not null
        if (path != null) {
            // Get a list of files from the directory
            File file = new File(path);
            if (!file.isFile()) {
                Mp3FileNameFilter mp3FileNameFilter = new Mp3FileNameFilter();
                File[] files = file.listFiles(mp3FileNameFilter);
                if (files != null) {
                    for (File child : files) {
                        String[] acceptedNames = child
                                .list(mp3FileNameFilter);
                        FileExplorerInfo fileExplorerInfo = new FileExplorerInfo();
                        fileExplorerInfo.setName(child.getName());
                        fileExplorerInfo.setFile(child.isFile());
                        fileExplorerInfo.setModifyDate(child.lastModified());
                        String[] names = child.list();
                        Log.v("AA", "strings:" + names);
                        fileExplorerInfo.setChildCount(acceptedNames == null ? 0
                                : acceptedNames.length);
                        fileExplorerInfo.setPath(path);
                        list.add(fileExplorerInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * With the stack [/a, /a/b], back leaves [/a] and reloads /a; with one entry or none it does
     * nothing.
     */
    public void back() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            backHandler.post(new MyRunnable(stack.get(stack.size() - 1)));
        }
    }

    public boolean backAble() {
        return stack.size() > 1;
    }

    /**
     * True as soon as any folder has been loaded, unlike backAble, which needs two.
     */
    public boolean canVisibleBack() {
        return stack.size() > 0;
    }

    public void clearStack() {
        stack.clear();
    }

    public String getPath() {
        // Falls back to the last path passed to get when the stack is empty, e.g. after
        // clearStack.
        return !stack.isEmpty() ? stack.get(stack.size() - 1) : path;
    }

    public interface OnSourseReceiveListenner {
        void onSourseReceive(List<FileExplorerInfo> list);
    }

    public void setOnSourseReceiveListenner(OnSourseReceiveListenner onSourseReceiveListenner) {
        this.onSourseReceiveListenner = onSourseReceiveListenner;
    }

    public interface OnLoadStateListener {
        void onLoadStart();

        void onLoadEnd();
    }

    public void setOnLoadStateListener(OnLoadStateListener onLoadStateListener) {
        this.onLoadStateListener = onLoadStateListener;
    }

    /**
     * Runs on the background thread; the three posts reach the UI thread in order, so onLoadEnd
     * comes before the rows are delivered.
     */
    class MyRunnable implements Runnable {
        String path;

        MyRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            if (onLoadStateListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadStateListener.onLoadStart();
                    }
                });
            }
            final List<FileExplorerInfo> result = getList(path);
            if (onLoadStateListener != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadStateListener.onLoadEnd();
                    }
                });
            }
            if (onSourseReceiveListenner != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourseReceiveListenner.onSourseReceive(result);
                    }
                });
            }
        }
    }
}
