/*
 * Makes lowercase copies of string lists, leaving the input unchanged and keeping each null
 * element in its place; the default locale decides how letters are lowercased.
 */
package com.dalmeto.android.echotracker.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    /**
     * A new list with every element lowercased; null stays null.
     */
    public static List<String> toLowerCase(List<String> list) {
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>(list.size());
        for (String s : list) {
            result.add(s == null ? null : s.toLowerCase());
        }
        return result;
    }
}
