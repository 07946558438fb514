package com.ixrotra.kywproject.presenter.search;

/**
 * Implemented by HospitalPresenter. diseaseType goes unchanged to the hospital list request.
 */
public interface SearchCallback {
    void onSearchResult(String query,int type,int diseaseType,String hospitalId);
}
