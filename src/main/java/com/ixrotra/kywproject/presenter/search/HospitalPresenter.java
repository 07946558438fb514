package com.ixrotra.kywproject.presenter.search;

/**
 * Implemented by HospitalPresenterImpl. cityCode goes unchanged to the hospital list request.
 */
public interface HospitalPresenter {
    void loadHospitals(String actionType,int provinceCode,int cityCode,String path);
}
