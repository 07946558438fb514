/*
 * Callback contract that shows a HospitalResEntity list or an OutSearchHospitalResEntity list,
 * clears a list chosen by an int type, and shows progress and messages.
 */
package com.ixrotra.kywproject.ui.search.view;

import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.entity.search.OutSearchHospitalResEntity;

import java.util.List;

public interface HospitalSearchView {
    void hideProgress();

    void clearList(int type);

    void showProgress(String msg);

    void showHospitalList(List<HospitalResEntity> list);

    void showMessage(String msg);

    void showOutHospitalList(List<OutSearchHospitalResEntity> list);
}
