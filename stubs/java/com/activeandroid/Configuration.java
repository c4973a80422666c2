package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Configuration (see ActiveAndroid): the context and the model
 * classes whose tables the database holds.
 */
public class Configuration {
    private final Context context;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.modelClasses = modelClasses;
    }

    Context getContext() {
        return context;
    }

    List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addModelClasses(Class<? extends Model>... classes) {
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        /**
         * Only the classes passed to addModelClasses get tables, whereas ActiveAndroid scans the
         * app for Model subclasses when none are given.
         */
        public Configuration create() {
            return new Configuration(context, new ArrayList<>(modelClasses));
        }
    }
}
