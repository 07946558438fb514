/*
 * Account-and-password report lookup contract; results come back through AccountReportCallback,
 * which separates one report, several reports and none, and flags an empty account or password
 * before any request.
 */
package com.ixrotra.kywproject.api.report;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

/**
 * 描述：帐号密码查报告
 */

public interface AccountReportApi {
    interface AccountReportCallback {
        void onError(String msg);
        void onReports(List<ReportListResEntity> list);
        void onReport(ReportListResEntity entity);
        void onNoReport();
        void onAccountEmpty(String msg);
        void onPasswordEmpty(String msg);
    }

    void queryAccountReport(int mctCode, String userName, String pwd, AccountReportCallback callback);
}
