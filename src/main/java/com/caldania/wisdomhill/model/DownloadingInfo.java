package com.caldania.wisdomhill.model;

/**
 * Progress of a download as SimpleDownloadManager reports it: status 0 started, 1 in progress
 * (current of total), 3 finished (uri is the file's absolute path).
 */
public class DownloadingInfo {
    private int status;
    private int current;
    private int total;
    private String uri;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
