/*
 * Loads one report for ReportDetailView. loadReport shows progress and asks a ReportDetailApiImpl
 * for the report id, with this presenter as the callback. Then onReportDetail or onError hides the
 * progress and shows either the summary with its detail rows or a message. detachView nulls the
 * view field that every callback checks.
 */
package com.ixrotra.kywproject.presenter.search.outdoor;

import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;
import com.ixrotra.kywproject.search.remote.detail.ReportDetailApi;
import com.ixrotra.kywproject.search.remote.detail.ReportDetailApiImpl;
import com.ixrotra.kywproject.ui.search.detail.view.ReportDetailView;

import java.util.List;

/**
 * Sends report requests to ReportDetailApi. Results reach ReportDetailView only while it is
 * attached.
 */
public class ReportPresenterImpl implements ReportDetailApi.ReportDetailCallback,ReportPresenter {
    private ReportDetailView view;
    private ReportDetailApi model;

    public ReportPresenterImpl(ReportDetailView view) {
        this.view = view;
        model=new ReportDetailApiImpl();
    }

    /**
     * The summary and its detail rows arrive together and are shown in one view call.
     */
    @Override
    public void onReportDetail(ReportSummary reportSummary, List<ReportDetailInfo> reportDetailInfos) {
        if (view != null) {
            view.hideProgress();
            view.showReportDetail(reportSummary,reportDetailInfos);
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            // hideProgress comes before the message here too, so errors and results leave the
            // view in the same state.
            view.hideProgress();
            view.showMessage(msg);
        }
    }

    /**
     * reportId passes to loadReportDetail unchanged, and no check for null or empty is made here.
     */
    @Override
    public void loadReport(String reportId) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        model.loadReportDetail(reportId,this);
    }

    @Override
    public void detachView() {
        view=null;
    }
}
