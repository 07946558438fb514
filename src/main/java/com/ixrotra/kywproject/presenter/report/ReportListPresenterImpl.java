/*
 * Runs the account report query for a ReportListSubView. queryList shows a progress message and
 * hands the merchant code and credentials to an AccountReportApiImpl, naming this object as the
 * callback. Each of the six callbacks hides progress and forwards its outcome to one view method.
 * These outcomes separate a single report, a list, no report, and an empty account or password.
 * Every view call is skipped once detachView has cleared the field.
 */
package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.api.report.AccountReportApi;
import com.ixrotra.kywproject.api.report.AccountReportApiImpl;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.ui.search.report.view.ReportListSubView;

import java.util.List;

public class ReportListPresenterImpl implements AccountReportApi.AccountReportCallback,
        ReportListPresenter {

    private ReportListSubView view;
    private AccountReportApi api;

    /**
     * The API object is created here, not passed in, so each presenter owns its own
     * AccountReportApiImpl.
     */
    public ReportListPresenterImpl(ReportListSubView view) {
        this.view = view;
        api = new AccountReportApiImpl();
    }

    @Override
    public void onNoReport() {
        if (view != null) {
            view.hideProgress();
            view.showNoReport();
        }
    }

    @Override
    public void queryList(int mctCode, String userName, String password) {
        if (view != null) view.showProgress("查询中...");
        api.queryAccountReport(mctCode, userName, password, this);
    }

    @Override
    public void onReport(ReportListResEntity response) {
        if (view != null) {
            view.hideProgress();
            view.showReport(response);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(errorMsg);
        }
    }

    @Override
    public void onReports(List<ReportListResEntity> responses) {
        if (view != null) {
            view.hideProgress();
            view.showReportList(responses);
        }
    }

    @Override
    public void onAccountEmpty(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showAccountEmpty(errorMsg);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * An empty password is shown as a toast, unlike an empty account, which has its own view
     * method.
     */
    @Override
    public void onPasswordEmpty(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showToast(errorMsg);
        }
    }
}
