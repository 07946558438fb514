/*
 * Presenter contract that loads provinces for an action type and path.
 */
package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface ProvincePresenter extends BasePresenter {
    void loadProvinces(String actionType, String path);
}
