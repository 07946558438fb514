/*
 * Contract for the agency report screen: load a captcha image, then query with credentials, cookie
 * and captcha.
 */
package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface ReportQueryPresenter extends BasePresenter {

    void queryReport(int mctCode, String userName, String password, String cookie, String captcha);

    void loadCaptcha();
}
