package com.ixrotra.kywproject.presenter.search.brief;

import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Operations for role briefs: querying, fetching medical info for a brief, and sending a
 * verification code for a card.
 */
public interface RoleBriefPresenter extends BasePresenter {
    void queryRoleBrief(int uRobotId, String cardNumber, String cardId, String roleName, String roleCode, String uHospital);
    void showRoleBrief(RoleBriefInfo roleBriefInfo);
    void loadRoleBrief(String cardId);
}
