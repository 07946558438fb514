package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.api.report.PhoneReportApi;
import com.ixrotra.kywproject.api.report.PhoneReportApiImpl;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.ui.search.report.view.ReportListPageView;

import java.util.List;

/**
 * Each query result hides the loading shown by the request, so whichever callback arrives ends it.
 */
public class ReportDetailPresenterImpl implements PhoneReportApi.PhoneReportCallback,
        ReportDetailPresenter {

    private ReportListPageView view;
    private PhoneReportApi api;

    public ReportDetailPresenterImpl(ReportListPageView view) {
        this.view = view;
        api = new PhoneReportApiImpl();
    }

    @Override
    public void onNoData() {
        if (view != null) {
            view.hideLoading();
            view.showNoData();
        }
    }

    @Override
    public void queryDetail(int type, String account, String password, int lastCount, String latest) {
        if (view != null) view.showLoading("查询中...");
        // Only the view call is guarded; the request is sent even when detached, and its result is
        // dropped.
        api.queryDetail(type, account, password, lastCount, latest, this);
    }

    @Override
    public void onTotalCount(long totalCount) {
        if (view != null) {
            view.hideLoading();
            view.showTotalCount(totalCount);
        }
    }

    @Override
    public void loadRoleInfo(RoleBriefInfo entity) {
        if (view != null) view.showLoading("加载中...");
        api.loadRoleInfo(entity, this);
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

    /**
     * Unlike the other failures, this only reports the message and leaves the loading state as it
     * is.
     */
    @Override
    public void onRoleInfoFailed(String errorMsg) {
        if (view != null) {
            view.showRoleInfoFailed(errorMsg);
        }
    }

    @Override
    public void detachView() {
        // Later callbacks are ignored once the view is null.
        view = null;
    }

    /**
     * Detail messages belong to showDetailLoading, a separate state from showLoading and
     * hideLoading.
     */
    @Override
    public void onDetailMessage(String message) {
        if (view != null) view.showDetailMessage(message);
    }

    @Override
    public void loadDetail(String latest) {
        if (view != null) {
            view.showDetailLoading();
        }
        api.loadDetail(latest, this);
    }
}
