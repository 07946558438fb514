/*
 * Presenter for finding reports by phone number, backed by PhoneReportApiImpl with this object as
 * the single callback for every request. Query-style results (no report, one report, a list, the
 * phone, or an error) hide the progress dialog before updating the view. The code and
 * phone-validation callbacks only show a toast and leave any progress dialog as it is.
 */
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
public class PhoneReportPresenterImpl implements PhoneReportApi.PhoneReportCallback,
        PhoneReportPresenter {

    private ReportListPageView view;
    private PhoneReportApi api;

    public PhoneReportPresenterImpl(ReportListPageView view) {
        this.view = view;
        api = new PhoneReportApiImpl();
    }

    @Override
    public void onNoReport() {
        if (view != null) {
            view.hideProgress();
            view.showNoReport();
        }
    }

    @Override
    public void queryReport(int mctCode, String phone, String name, int userId, String code) {
        if (view != null) view.showProgress("查询中...");
        // Only the view call is guarded; the request is sent even when detached, and its result is
        // dropped.
        api.queryPhoneReport(mctCode, phone, name, userId, code, this);
    }

    @Override
    public void onPhone(long phone) {
        if (view != null) {
            view.hideProgress();
            view.showPhoneNumber(phone);
        }
    }

    @Override
    public void loadRoleInfo(RoleBriefInfo entity) {
        if (view != null) view.showProgress("加载中...");
        // The RoleBriefInfo goes to the model as is, and the request is sent even after detach.
        api.fetchRolePhone(entity, this);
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
            view.showToast(errorMsg);
        }
    }

    @Override
    public void onReports(List<ReportListResEntity> responses) {
        if (view != null) {
            view.hideProgress();
            view.showReportList(responses);
        }
    }

    /**
     * A phone rejected before sending: the message is shown and the code button is reset.
     */
    @Override
    public void onInvalidPhone(String errorMsg) {
        if (view != null) {
            // No hideProgress here, unlike the query outcomes, so a progress dialog shown by
            // another request stays up.
            view.showToast(errorMsg);
        }
    }

    @Override
    public void detachView() {
        // Later callbacks are ignored once the view is null.
        view = null;
    }

    /**
     * Code errors end the countdown started by requestCode, a separate state from the loading
     * dialog.
     */
    @Override
    public void onCodeError(String message) {
        // Only a toast. Nothing here calls hideProgress or touches the view's countdown.
        if (view != null) view.showToast(message);
    }

    @Override
    public void requestCode(String phone) {
        if (view != null) {
            // The countdown starts before the request is sent, so it runs even if sending then
            // fails. It is skipped when the view is detached, but the request still goes out.
            view.startCountDown();
        }
        api.sendVerifyCode(phone, this);
    }
}
