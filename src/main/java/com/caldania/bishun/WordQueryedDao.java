package com.caldania.bishun;

import android.content.Context;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * The stroke-order lookup history, in WordQueryed rows: one row per looked-up text.
 */
public class WordQueryedDao {

    /**
     * Saving a text again replaces its row, with the count carried over and a new query date.
     */
    public static void save(Context context, String words) {
        WordQueryed wordQueryed = new WordQueryed();
        wordQueryed.setWord(words);
        wordQueryed.save();
    }

    /**
     * The whole history, newest first.
     */
    public static List<WordQueryed> query(Context context) {
        return new Select().from(WordQueryed.class).orderBy("queryDate DESC").execute();
    }

    public static void del(Context context, WordQueryed wordQueryed) {
        wordQueryed.delete();
    }
}
