package com.os.bltv.common.utils;

public class StringClass {

    /**
     * @return true when the text is neither null nor empty
     */
    public static boolean hasValue(String str) {
        return str != null && !str.isEmpty();
    }
}
