/*
 * Contract for sending the values typed into a layout of rows for one item, with the result
 * reported as a warning, an error or success through Callback.
 */
package com.ixrotra.kywproject.project.add;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;

import java.util.List;

public interface ValueSubmitter {
    interface Callback {
        void showError(String msg);
        void showWarning(String msg);
        void onSuccess();
    }

    void submit(int roleId, List<InitItemEntity> items, BaseHomeItemEntity item,String valueTypeKey, String testTime, LinearLayout rowLayout, Callback callback);

}
