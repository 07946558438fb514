package com.ixrotra.kywproject.ui.role.view;

import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;

import java.util.List;

public interface RoleCenterView {
    void recycleVelocityTracker();

    void navigateToPage(int function, int id);

    void openDetail(int roleId, String actUrl, String actID);

    void showRoleCenter(RoleCenterInfo centerInfo, List<SocialCardEntity> socialCardList);

    void showError(String msg);

    void refreshPage(int function, int id);

    void navigateToDetail(int roleId, String actURL, String actID);

    void showMessage(String msg);

    void showToast(String msg);

    void showTitle(String msg);
}
