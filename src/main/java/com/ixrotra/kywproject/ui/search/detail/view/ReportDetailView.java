/*
 * Callback contract that receives a ReportSummary together with its ReportDetailInfo list, and
 * shows or hides a progress indicator and messages; it keeps no state.
 */
package com.ixrotra.kywproject.ui.search.detail.view;

import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;

import java.util.List;

public interface ReportDetailView {
    void showReportDetail(ReportSummary reportSummary, List<ReportDetailInfo> result);

    void showProgress(String msg);

    void showMessage(String msg);

    void hideProgress();
}
