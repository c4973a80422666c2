package com.caldania.wisdomhill.adapter;

import com.caldania.bishun.Word;
import com.caldania.bishun.WordAdapter;
import com.caldania.wisdomhill.R;

/**
 * The dictation grid: one square cell per word of the story, showing its character.
 */
public class DictationWordAdapter extends WordAdapter<Word> {

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_dictation_word;
    }
}
