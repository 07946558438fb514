/*
 * Drives the captcha-protected agency report query for a ReportListView through one
 * AgencyCaptchaApiImpl. loadCaptcha asks the API for an image, and onCaptchaLoaded passes both the
 * bitmap and its cookie to the view. queryReport then checks its inputs locally and sends the
 * credentials, captcha and cookie to the API. Report results, errors and captcha failures each
 * hide progress and go to a single view method. detachView clears the view so that later callbacks
 * do nothing.
 */
package com.ixrotra.kywproject.presenter.report;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrotra.kywproject.api.report.AgencyCaptchaApi;
import com.ixrotra.kywproject.api.report.AgencyCaptchaApiImpl;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.ui.search.report.view.ReportListView;

import java.util.List;

public class ReportQueryPresenterImpl implements AgencyCaptchaApi.CaptchaCallback,
        AgencyCaptchaApi.ReportCallback,
        ReportQueryPresenter {

    private ReportListView view;
    private AgencyCaptchaApi api;

    public ReportQueryPresenterImpl(ReportListView view) {
        this.view = view;
        api = new AgencyCaptchaApiImpl();
    }

    @Override
    public void onNoReport() {
        if (view != null) {
            view.hideProgress();
            view.showNoReport();
        }
    }

    /**
     * Inputs are checked in the order account, password, captcha. The first empty one is reported
     * through its own view method, and the method returns before progress is shown or any request
     * is made.
     */
    @Override
    public void queryReport(int mctCode, String userName, String password, String cookie, String captcha) {
        if (TextUtils.isEmpty(userName)) {
            view.showAccountEmpty("机构号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            view.showTip("验证码不能为空");
            return;
        }
        if (view != null) view.showProgress("查询中...");
        // The API takes the captcha before the cookie, the reverse of this method's parameter
        // order.
        api.queryAgencyReport(mctCode, userName, password, captcha, cookie, this);
    }

    @Override
    public void onCaptchaLoaded(Bitmap bitmap, String cookie) {
        if (view != null) {
            view.hideProgress();
            view.showImage(bitmap, cookie);
        }
    }

    @Override
    public void onReport(ReportListResEntity response) {
        if (view != null) {
            view.hideProgress();
            view.showReport(response);
        }
    }

    /**
     * errorMsg is not shown; instead the user sees a fixed note asking them to tap the image to
     * fetch the captcha again.
     */
    @Override
    public void onCaptchaError(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showNote("验证码获取失败，请点击图片刷新获取");
        }
    }

    @Override
    public void onReports(List<ReportListResEntity> responses) {
        if (view != null) {
            view.hideProgress();
            view.showReportList(responses);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(errorMsg);
        }
    }

    @Override
    public void loadCaptcha() {
        // The captcha request shows no loading of its own, while onCaptchaLoaded still calls
        // hideProgress.
        api.loadCaptcha(this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
