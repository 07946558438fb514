/*
 * Shows one progress dialog and one toast for the whole app, each held in a static field so later
 * calls reuse or replace it.
 */
package com.ixrotra.kywproject.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */

public class PromptUtils {

    private static ProgressDialog progressDialog;
    private static Toast toast;

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * While a dialog is held, further calls are ignored, including their text; dismissProgress
     * must run first.
     */
    public static void showProgress(Activity context, String text, boolean cancel) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(text);
            progressDialog.setCanceledOnTouchOutside(cancel);
            progressDialog.show();
        }
    }

    /**
     * Reusing the toast replaces its text instead of queueing a new toast, and it keeps the
     * context from its first creation.
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
