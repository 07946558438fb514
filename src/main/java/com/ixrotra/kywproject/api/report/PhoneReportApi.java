/*
 * Phone-number report lookup contract: a verification code can be requested for a phone and a
 * role's stored phone can be fetched. The report query reports one, many or no reports through
 * PhoneReportCallback.
 */
package com.ixrotra.kywproject.api.report;

import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

/**
 * 描述：手机号查询
 */

public interface PhoneReportApi {
    interface PhoneReportCallback {
        void onError(String msg);
        void onReports(List<ReportListResEntity> list);
        void onReport(ReportListResEntity entity);
        void onNoReport();
        /**
         * The phone arrives as a long, read from the role's medical info.
         */
        void onPhone(long phone);

        void onInvalidPhone(String msg);
        void onCodeError(String msg);
    }

    void queryPhoneReport(int mctCode, String phone, String name, int userId, String code, PhoneReportCallback callback);
    
    void fetchRolePhone(RoleBriefInfo info, PhoneReportCallback callback);
    void sendVerifyCode(String phone, PhoneReportCallback callback);
}
