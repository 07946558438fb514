/*
 * Declares three independent calls: queryHospitals takes six search fields, loadMedicalInfo takes
 * one RoleBriefInfo, and sendVerifyCode takes a phone number.
 */
package com.ixrotra.kywproject.presenter.search.brief;

import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Operations of the outpatient search: querying hospitals, fetching medical info for a role brief,
 * and sending a verification code to a phone.
 */
public interface OutDoorHospitalPresenter extends BasePresenter {
    void queryHospitals(int userId, String code, String name, String phone, String idCard, String medicalCode);
    void loadMedicalInfo(RoleBriefInfo roleBriefInfo);
    void sendVerifyCode(String phone);
}
