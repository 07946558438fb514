/*
 * Contract for the phone-based report lookup: request a code for a phone, load a role's phone from
 * its brief info, then query reports with mctCode, phone, name, user id and the code.
 */
package com.ixrotra.kywproject.presenter.report;

import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Results for codes, role info and queries all come back through one callback implementation.
 */
public interface PhoneReportPresenter extends BasePresenter {

    void requestCode(String phone);

    void loadRoleInfo(RoleBriefInfo entity);

    void queryReport(int mctCode, String phone, String name, int userId, String code);

}
