package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for city search. Results come back through CityListApi callbacks.
 */
public interface SearchPresenter extends BasePresenter {
    void loadSearchResult(String query, int type, String hospitalId);
}
