package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Delete (see com.activeandroid.ActiveAndroid): deletes rows of a model.
 */
public class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
