/*
 * Builds a log tag from a class's simple name plus one trailing space, e.g. "Word ".
 */
package com.caldania.wisdomhill.utils;

public class TAGBuilder {
    public static String build(Class<?> clazz) {
        return clazz.getSimpleName() + " ";
    }
}
