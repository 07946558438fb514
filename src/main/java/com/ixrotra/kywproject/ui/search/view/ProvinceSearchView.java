/*
 * Callback contract that shows a ProvinceResEntity list or a ProvinceByOutResEntity list, with a
 * progress indicator and messages; any state lives in implementations.
 */
package com.ixrotra.kywproject.ui.search.view;

import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;

import java.util.List;

public interface ProvinceSearchView {
    void hideProgress();

    void showProgress(String msg);

    void showProvinceList(List<ProvinceResEntity> list);

    void showMessage(String msg);

    void showOutProvinceList(List<ProvinceByOutResEntity> list);
}
