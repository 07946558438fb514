package com.ixrotra.kywproject.ui.search.report.view;

import android.graphics.Bitmap;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

public interface ReportListView {
    void showLoading();

    void showImage(Bitmap bp, String fileName);

    void showReport(ReportListResEntity report);

    void showError(String msg);

    void showReportList(List<ReportListResEntity> list);

    void hideLoading();

    void showMessage(String msg);

    void showToast(String msg);

    void openUrl(String url);

    void showNote(String url);

    void showTip(String msg);
}
