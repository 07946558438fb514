/*
 * Callback contract for a report list that shows one ReportListResEntity or a list of them, an
 * empty state, progress, messages, toasts and an empty-account message.
 */
package com.ixrotra.kywproject.ui.search.report.view;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

public interface ReportListSubView {
    void hideProgress();

    void showReport(ReportListResEntity report);

    void showProgress(String msg);

    void showReportList(List<ReportListResEntity> list);

    void showNoReport();

    void showMessage(String msg);

    void showToast(String msg);

    void showAccountEmpty(String msg);
}
