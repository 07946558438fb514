/*
 * Declares submission of a plain text value for an item, with a callback reporting a save, a
 * missing input or a request error.
 */
package com.ixrotra.kywproject.home.edit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;

public interface PlainTextEditor {
    void submitPlainText(int roleId,
                         CommHomeItem item,
                         String testTime,
                         String text,
                         PlainTextCallback callback);

    interface PlainTextCallback {
        void onSaved();

        void onIncomplete(String message);

        void onError(String error);
    }
}
