/*
 * Declares how an item's single- or multi-row entries are loaded by data id and how the values
 * typed into a container of row views are submitted. Results come back through a load callback and
 * an editor callback.
 */
package com.ixrotra.kywproject.home.edit;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;

import java.util.List;

public interface HomeItemEditor {
    interface LoadCallback {
        void onLoaded(List<SingleOrMultiEntity> list);

        void onLoadFailed(String error);
    }

    interface EditorCallback {
        void onSaved();

        void onIncomplete(String message);

        void onError(String error);
    }

    void fetchItems(int dataId, LoadCallback callback);

    void submitItem(int roleId,
                    CommHomeItem item,
                    String testTime,
                    LinearLayout llSingleLineItemHolder,
                    List<SingleOrMultiEntity> list,
                    EditorCallback callback);
}
