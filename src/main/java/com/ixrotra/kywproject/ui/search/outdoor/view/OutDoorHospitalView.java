/*
 * Callback contract for a hospital list screen. It shows OutDoorHospitalEntity lists or an empty
 * state, role data from RoleCenterInfo and SocialCardEntity, progress with a message, messages,
 * toasts and code errors, and it starts a countdown.
 */
package com.ixrotra.kywproject.ui.search.outdoor.view;

import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;

import java.util.List;

public interface OutDoorHospitalView {
    void showNoData();

    void showRoleCenter(RoleCenterInfo centerInfo, List<SocialCardEntity> socialCardList);

    void showProgress(String msg);

    void showHospitalList(List<OutDoorHospitalEntity> list);

    void hideProgress();

    void showMessage(String msg);

    void startCountDown();

    void showToast(String msg);

    void showCodeError(String msg);
}
