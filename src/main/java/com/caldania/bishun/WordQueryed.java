/*
 * ActiveAndroid table that records each looked-up word with a lookup count and the time of the
 * last lookup.
 */
package com.caldania.bishun;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "WordQueryed")
public class WordQueryed  extends Model {

    /**
     * Unique with REPLACE means that saving a record for a word already stored replaces that row,
     * so there is one row per word.
     */
    @Column(name = "word" ,unique = true,onUniqueConflict = Column.ConflictAction.REPLACE)
    private String word;
    @Column(name = "times")
    private int times = 0;
    @Column(name = "queryDate")
    private Date queryDate;

    public void setWord(String word) {
        this.word = word;

        // Counts on from the stored row, e.g. times 3 becomes 4, and a new word starts at 1.
        // Nothing is saved here, so the caller must still call save().
        WordQueryed wordQueryed = new Select().from(WordQueryed.class).where("word=?", word).executeSingle();
        if(wordQueryed!=null)
            times = wordQueryed.times + 1;
        else
            times = 1;

        queryDate = new Date();
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        return word;
    }
}
