package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.api.report.AccountReportApi;
import com.ixrotra.kywproject.api.report.AccountReportApiImpl;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.ui.search.report.view.ReportListSubView;

import java.util.List;

/**
 * Query, login and service failures each hide loading and then go to their own view method, so the
 * view can tell them apart.
 */
public class ReportListPresenterImpl implements AccountReportApi.AccountReportCallback,
        ReportListPresenter {

    private ReportListSubView view;
    private AccountReportApi api;

    public ReportListPresenterImpl(ReportListSubView view) {
        this.view = view;
        api = new AccountReportApiImpl();
    }

    @Override
    public void onNoData() {
        if (view != null) {
            view.hideLoading();
            view.showNoData();
        }
    }

    @Override
    public void queryList(int type, String account, String password) {
        // The request is sent even without a view; only the UI calls are guarded.
        if (view != null) view.showLoading("查询中...");
        api.queryList(type, account, password, this);
    }

    @Override
    public void onReportLoaded(ReportListResEntity response) {
        if (view != null) {
            view.hideLoading();
            view.showReport(response);
        }
    }

    @Override
    public void onQueryFailed(String errorMsg) {
        if (view != null) {
            view.hideLoading();
            view.showError(errorMsg);
        }
    }

    @Override
    public void onReportListLoaded(List<ReportListResEntity> responses) {
        if (view != null) {
            view.hideLoading();
            view.showReportList(responses);
        }
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        if (view != null) {
            view.hideLoading();
            view.showLoginFailed(errorMsg);
        }
    }

    @Override
    public void detachView() {
        // Callbacks that arrive after this are ignored by the null checks.
        view = null;
    }

    @Override
    public void onServiceError(String errorMsg) {
        if (view != null) {
            view.hideLoading();
            view.showServiceError(errorMsg);
        }
    }
}
