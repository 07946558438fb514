package com.ixrotra.kywproject.presenter.role;

import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

/**
 * Operations the role edit screen asks of its presenter. Each one starts a model request, and its
 * result comes back through a RoleCardService callback.
 */
public interface RoleEditPresenter extends BasePresenter {
    void loadRole(int medicalId);
    void deleteRole(int position,int removePosition,int medicalId,int hospitalId,String uRole);
    void addRole(int medicalId,String uRole,String realName,String accountNumber);
    void saveRole(int medicalId,List<SocialCardEntity> data, SaveRoleInfoReqEntity saveRoleInfoReqEntity);
}
