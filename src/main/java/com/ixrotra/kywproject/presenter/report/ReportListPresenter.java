/*
 * Contract for querying account reports with a merchant code and credentials.
 */
package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface ReportListPresenter extends BasePresenter {

    void queryList(int mctCode, String userName, String password);
}
