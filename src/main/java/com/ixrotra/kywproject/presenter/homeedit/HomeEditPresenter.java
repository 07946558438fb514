package com.ixrotra.kywproject.presenter.homeedit;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

/**
 * 主页编辑P层
 */
public interface HomeEditPresenter extends BasePresenter {

    void loadHomeItem(int dataId);

    /**
     * The layout and entity list are handed to the model as they are, along with the role id
     * and item.
     */
    void saveItem(int roleId, CommHomeItem item, String testTime,
                  LinearLayout rowLayout, List<SingleOrMultiEntity> entities);

}
