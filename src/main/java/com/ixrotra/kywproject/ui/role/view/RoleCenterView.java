/*
 * Callback contract a role screen implements: a progress indicator with a message, display of
 * RoleCenterInfo with its SocialCardEntity list, and card add and remove callbacks keyed by
 * position, count or code. It also covers a saved-role callback and messages or toasts, and it
 * holds no state or call order.
 */
package com.ixrotra.kywproject.ui.role.view;

import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;

import java.util.List;

public interface RoleCenterView {
    void hideProgress();

    void showCardRemoved(int itemCount, int position);

    void showCardAdded(int id, String medicalCode, String savedMedicalCode);

    void showRoleCenter(RoleCenterInfo centerInfo, List<SocialCardEntity> socialCardList);

    void showProgress(String msg);

    void removeCardLocally(int itemCount, int position);

    void showRoleSaved(int roleId, String avatar, String nickname);

    void showMessage(String msg);

    void showToast(String msg);

    void addCardLocally(String medicalCode);
}
