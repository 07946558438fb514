/*
 * Builds API and image URLs by appending a path to a base read from a system property, falling
 * back to a fixed default, and holds a palette of hex colour strings.
 */
package com.ixrotra.kywproject;

public class ApiConfig {

    public static int counter = 0;

    public static String buildApiUrl (String path){
        // No separator is inserted, so the path is joined exactly as given after the base.
        return System.getProperty("kyw.api", "https://api.healthapp.example/api/") + path;
    }

    public static String buildImageUrl (String path){
        return System.getProperty("kyw.img", "https://img.healthapp.example/app") + path;
    }

    public static final String[] COLORS = {
            "c4df6b", "2dc6dd", "6cc1f8", "ffc43a", "ffa767",
            "fc9309", "ffa752", "a8abff", "ffc662", "a0e073",
            "6cc1f8", "75a9f9"
    };
}
