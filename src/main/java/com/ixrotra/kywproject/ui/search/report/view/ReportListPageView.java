/*
 * Callback contract for a paged report list. It shows one ReportListResEntity or a list of them,
 * an empty state, a phone number passed as a long, a title, progress, messages and toasts, and it
 * starts a countdown.
 */
package com.ixrotra.kywproject.ui.search.report.view;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

public interface ReportListPageView {
    void hideProgress();

    void showPhoneNumber(long number);

    void showReport(ReportListResEntity report);

    void showProgress(String msg);

    void showReportList(List<ReportListResEntity> list);

    void showNoReport();

    void showMessage(String msg);

    void startCountDown();

    void showToast(String msg);

    void showTitle(String msg);
}
