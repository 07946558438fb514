/*
 * Presenter contract for editing one role by id: loading it, adding or deleting its social cards,
 * and saving the card list together with a role-info save request.
 */
package com.ixrotra.kywproject.presenter.role;

import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

public interface RoleEditPresenter extends BasePresenter {
    void loadRole(int roleId);
    void deleteCard(int roleId,int cardId,int itemCount,int position,String action);
    void addCard(int roleId,String extra,String medicalCode,String action);
    void saveRole(int roleId,List<SocialCardEntity> data, SaveRoleInfoReqEntity saveRoleInfoReqEntity);
}
