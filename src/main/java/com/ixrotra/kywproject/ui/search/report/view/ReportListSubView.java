package com.ixrotra.kywproject.ui.search.report.view;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

public interface ReportListSubView {
    void showLoading();

    void showReport(ReportListResEntity report);

    void showError(String msg);

    void showReportList(List<ReportListResEntity> list);

    void hideLoading();

    void showMessage(String msg);

    void showToast(String msg);

    void showNotice(String msg);
}
