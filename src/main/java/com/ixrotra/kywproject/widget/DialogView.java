/*
 * showDialg builds and shows a new AlertDialog on each call with the given context, title and
 * message. The listener field is read only when a button is tapped, so it can be set or replaced
 * after the dialog is shown.
 */
package com.ixrotra.kywproject.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A confirm dialog with a confirm and a cancel button. Either button dismisses the dialog and
 * tells the listener which one was tapped.
 */
public class DialogView {

    private OnDialogListener listener;

    public DialogView(Context context) {
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    /**
     * An empty title shows the dialog without a title.
     */
    public void showDialg(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The dialog is dismissed before the listener runs, and confirm always receives null.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(null);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        // No cancel listener is set, so a dialog closed without its buttons, such as by back,
        // reaches neither listener method.
        builder.show();
    }

    public interface OnDialogListener {
        void cancel();

        void confirm(Object obj);
    }
}
