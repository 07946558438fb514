/*
 * Contract for submitting one item's text entry, reporting a warning, an error or success through
 * its Callback.
 */
package com.ixrotra.kywproject.project.add;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;

public interface TextSubmitter {
    interface Callback {
        void showError(String msg);
        void showWarning(String msg);
        void onSuccess();
    }

    void submit(int roleId, BaseHomeItemEntity item,String valueTypeKey, String testTime,String text, Callback callback);


}
