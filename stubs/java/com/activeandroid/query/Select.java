package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select (see com.activeandroid.ActiveAndroid): reads rows of a model.
 */
public class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
