/*
 * Callback contract that shows either a CityResEntity list or a CityByOutResEntity list, with a
 * progress indicator and plain messages; it keeps no state.
 */
package com.ixrotra.kywproject.ui.search.view;

import com.ixrotra.kywproject.entity.search.CityByOutResEntity;
import com.ixrotra.kywproject.entity.search.CityResEntity;

import java.util.List;

public interface CitySearchView {
    void hideProgress();

    void showProgress(String msg);

    void showCityList(List<CityResEntity> list);

    void showMessage(String msg);

    void showOutCityList(List<CityByOutResEntity> list);
}
