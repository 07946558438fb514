/*
 * Presenter contract for requesting information about a single disease, identified by name.
 */
package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface AboutDiseasePresenter extends BasePresenter{

    void fetchDisease(String diseaseName);

}
