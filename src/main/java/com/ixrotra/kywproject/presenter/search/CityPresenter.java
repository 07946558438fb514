/*
 * Declares the city loading call; actionType, provinceCode and path go to the implementing
 * presenter.
 */
package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for city search. Results come back through CityListApi callbacks.
 */
public interface CityPresenter extends BasePresenter {
    void loadCities(String actionType, int provinceCode, String path);
}
