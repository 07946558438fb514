/*
 * Captcha-based agency report contract: loadCaptcha supplies an image and a cookie, and both the
 * cookie and the typed captcha text are then passed to queryAgencyReport.
 */
package com.ixrotra.kywproject.api.report;

import android.graphics.Bitmap;

import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

/**
 * 描述：机构查询API，验证码方式
 */

public interface AgencyCaptchaApi {
    interface ReportCallback {
        void onError(String msg);
        void onReports(List<ReportListResEntity> list);
        void onReport(ReportListResEntity entity);
        void onNoReport();
    }

    interface CaptchaCallback {
        void onCaptchaError(String msg);
        /**
         * The cookie belongs to the loaded captcha image and is needed again for the query.
         */
        void onCaptchaLoaded(Bitmap bitmap, String cookie);
    }

    void queryAgencyReport(int mctCode, String userName, String pwd, String captcha, String cookie, ReportCallback callback);

    void loadCaptcha(CaptchaCallback callback);
}
