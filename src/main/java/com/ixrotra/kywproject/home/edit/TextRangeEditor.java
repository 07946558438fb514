/*
 * Declares submission of a text together with a range value for an item, reporting a save, a
 * missing input or a request error through its callback.
 */
package com.ixrotra.kywproject.home.edit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;

public interface TextRangeEditor {
    interface TextRangeCallback {
        void onSaved();

        void onIncomplete(String message);

        void onError(String error);
    }

    void submitTextRange(int roleId,
                         CommHomeItem item,
                         String testTime,
                         String text,
                         String range,
                         TextRangeCallback callback);
}
