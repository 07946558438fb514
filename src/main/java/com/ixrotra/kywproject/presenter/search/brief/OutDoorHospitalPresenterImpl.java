/*
 * Drives the outpatient screen. Each of queryHospitals, loadMedicalInfo and sendVerifyCode first
 * updates OutDoorHospitalView, then calls one HospitalApiImpl method with this presenter as the
 * callback. The answers arrive in onHospitals, onMedicalInfo, onNoResult, onInvalidPhone,
 * onSendCodeError or onError. Once detachView has cleared the shared view field, each of these
 * callbacks does nothing.
 */
package com.ixrotra.kywproject.presenter.search.brief;

import com.ixrotra.kywproject.api.query.HospitalApi;
import com.ixrotra.kywproject.api.query.HospitalApiImpl;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.ui.search.outdoor.view.OutDoorHospitalView;

import java.util.List;

/**
 * Sends all outpatient search operations to HospitalApi. Results reach OutDoorHospitalView only
 * while it is attached.
 */
public class OutDoorHospitalPresenterImpl implements HospitalApi.HospitalCallback,OutDoorHospitalPresenter {
    private OutDoorHospitalView view;
    private HospitalApi model;

    public OutDoorHospitalPresenterImpl(OutDoorHospitalView view) {
        this.view = view;
        model=new HospitalApiImpl();
    }

    /**
     * An empty query result hides the progress and shows the no-data state instead of a list.
     */
    @Override
    public void onNoResult() {
        if (view != null) {
            view.hideProgress();
            view.showNoData();
        }
    }

    @Override
    public void queryHospitals(int userId, String code, String name, String phone, String idCard, String medicalCode) {
        if (view != null) {
            view.showProgress("查询中...");
        }
        // All six query values pass to queryHospital unchanged. Hospitals come back in
        // onHospitals.
        model.queryHospital(userId, code, name, phone, idCard,medicalCode,this);
    }

    /**
     * The progress shown here is hidden again by onMedicalInfo or by onError.
     */
    @Override
    public void loadMedicalInfo(RoleBriefInfo roleBriefInfo) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        model.fetchMedicalInfo(roleBriefInfo,this);
    }

    @Override
    public void onMedicalInfo(RoleCenterInfo roleCenterInfo, List<SocialCardEntity> socialCards) {
        if (view != null) {
            view.hideProgress();
            view.showRoleCenter(roleCenterInfo,socialCards);
        }

    }

    /**
     * Unlike onError, this leaves the progress indicator untouched, and it uses showMessage rather
     * than showToast.
     */
    @Override
    public void onInvalidPhone(String msgError) {
        if (view != null) {
            view.showMessage(msgError);
        }
    }

    @Override
    public void onHospitals(List<OutDoorHospitalEntity> list) {
        if (view != null) {
            view.hideProgress();
            view.showHospitalList(list);
        }

    }

    /**
     * Send-code failures go to showCodeError, a view method separate from general errors, and hide
     * no progress.
     */
    @Override
    public void onSendCodeError(String msgError) {
        if (view != null) {
            view.showCodeError(msgError);
        }
    }

    @Override
    public void detachView() {
        view=null;
    }

    @Override
    public void onError(String msgError) {
        if (view != null) {
            view.hideProgress();
            view.showToast(msgError);
        }
    }

    /**
     * The countdown starts before the request is sent, so it is already running whatever
     * onSendCodeError later reports. This call shows no progress indicator.
     */
    @Override
    public void sendVerifyCode(String phone) {
        if (view != null) {
            view.startCountDown();
        }
        model.sendVerifyCode(phone,this);
    }
}
