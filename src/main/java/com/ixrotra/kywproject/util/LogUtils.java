package com.ixrotra.kywproject.util;

public class LogUtils {

    /**
     * Call sites stay in place but produce no output; logging for all of them would go here.
     */
    public static void print(String tag, String message) {
        // Logging is disabled.
    }

}
