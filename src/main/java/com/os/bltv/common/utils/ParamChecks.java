package com.os.bltv.common.utils;

public class ParamChecks {

    /**
     * @throws NullPointerException naming the parameter when it is null
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
