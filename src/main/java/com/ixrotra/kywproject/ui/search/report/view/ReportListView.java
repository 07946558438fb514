/*
 * Callback contract for a report list screen that also receives a Bitmap with a cookie string,
 * plus notes and tips. It shows single or list ReportListResEntity results, an empty state,
 * progress, messages and toasts.
 */
package com.ixrotra.kywproject.ui.search.report.view;

import android.graphics.Bitmap;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

public interface ReportListView {
    void hideProgress();

    void showImage(Bitmap bitmap, String cookie);

    void showReport(ReportListResEntity report);

    void showProgress(String msg);

    void showReportList(List<ReportListResEntity> list);

    void showNoReport();

    void showMessage(String msg);

    void showToast(String msg);

    void showAccountEmpty(String msg);

    void showNote(String note);

    void showTip(String msg);
}
