package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ActiveAndroid's @Column (see com.activeandroid.ActiveAndroid): a field stored in a
 * column of its model's table.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;

    /**
     * What SQLite does when a saved row repeats the value of this unique column.
     */
    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    enum ConflictAction {
        ABORT, REPLACE
    }
}
