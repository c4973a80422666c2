package com.caldania.bishun;

/**
 * Told of every word BiShunFragment is asked to look up, before the lookup is queued.
 */
public interface OnSearchWordListenner {
    void onWordSearched(String word);
}
