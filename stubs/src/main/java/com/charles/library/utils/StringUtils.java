/*
 * Stand-in for the utility library's StringUtils (com.charles.library), which can't be had here.
 */
package com.charles.library.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
