/*
 * Presenter contract for saving several initial item values at once. saveItems also takes the
 * LinearLayout of rows, which the implementation forwards to the submitter.
 */
package com.ixrotra.kywproject.presenter.module.home;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

public interface HomeItemPresenter extends BasePresenter {
    void saveItems(int roleId, List<InitItemEntity> items, BaseHomeItemEntity item, String valueTypeKey, String testTime, LinearLayout rowLayout);
}
