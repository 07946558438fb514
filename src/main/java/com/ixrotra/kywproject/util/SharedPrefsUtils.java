/*
 * Stores and reads simple values in the private preferences file named share_data. put and get
 * choose the typed SharedPreferences method from the runtime class of the value or default. Every
 * write goes through EditorCompat, which uses apply when reflection finds it and commit otherwise.
 */
package com.ixrotra.kywproject.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 配置信息存储类
 */

public class SharedPrefsUtils {

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Types other than the five handled are saved as their toString text, so they must be read
     * back with a String default. A null object throws NullPointerException at that toString.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * The default's class picks the getter, so it must match the stored type, or SharedPreferences
     * throws ClassCastException. A null or unhandled default returns null without reading.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    private static class EditorCompat {

        /**
         * Looked up once, when EditorCompat is first used; null means Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * apply writes to disk asynchronously. If invoking it through reflection fails, the change
         * is written synchronously with commit instead.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException ignored) {

                } catch (IllegalAccessException ignored) {

                } catch (InvocationTargetException ignored) {

                }
            }
            editor.commit();
        }
    }

}
