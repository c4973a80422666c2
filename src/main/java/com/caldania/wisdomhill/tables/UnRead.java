package com.caldania.wisdomhill.tables;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * When a home menu entry was last opened, in milliseconds. The unique name with REPLACE keeps one
 * row per entry: saving a name again replaces its row.
 */
@Table(name = "UnRead")
public class UnRead extends Model {
    @Column(name = "name", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String name;
    @Column(name = "timestamp")
    private long timestamp;

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
