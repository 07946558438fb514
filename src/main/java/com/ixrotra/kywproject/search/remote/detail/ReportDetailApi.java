/*
 * Contract for loading one report by a string id; a success delivers the parsed summary and the
 * list of detail entries together in a single call.
 */
package com.ixrotra.kywproject.search.remote.detail;

import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;

import java.util.List;

public interface ReportDetailApi {
    void loadReportDetail(String id,ReportDetailCallback callback);//从服务器获取
    interface ReportDetailCallback{
        void onReportDetail(ReportSummary reportSummary,List<ReportDetailInfo> reportDetailInfos);
        void onError(String msg);
    }
}
