package com.ixrotra.kywproject.presenter.role;

import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.role.RoleCardService;
import com.ixrotra.kywproject.role.RoleCardServiceImpl;
import com.ixrotra.kywproject.ui.role.view.RoleCenterView;

import java.util.List;

/**
 * Connects RoleCenterView to RoleCardService. Requests go to the model with this presenter as the
 * callback, and callbacks reach the view only while it is attached.
 */
public class RoleEditPresenterImpl implements RoleCardService.RoleCardCallback,RoleEditPresenter {
    private RoleCenterView view;
    private RoleCardService model;

    /**
     * The model is always a new RoleCardServiceImpl. The view may later become null, because
     * detachView clears it.
     */
    public RoleEditPresenterImpl(RoleCenterView view){
        this.view=view;
        model=new RoleCardServiceImpl();
    }

    @Override
    public void loadRole(int medicalId) {
        // The loading text goes through showError before the request. After detach it is skipped,
        // but the request below still runs.
        if (view != null) {
            view.showError("加载中...");
        }
        model.loadMedical(medicalId, this);
    }

    @Override
    public void onRemoved(int position, int medicalId) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.navigateToPage(position,medicalId);
        }

    }

    @Override
    public void deleteRole(int position,int removePosition,int medicalId,int hospitalId,String uRole) {
        if (view != null) {
            view.showError("删除中...");
        }
        // All five identifiers pass to the model unchanged. Position and medicalId come back in
        // onRemoved or onRemovedLocally.
        model.removeMedical(position,removePosition,medicalId,hospitalId,uRole,this);

    }

    @Override
    public void onSaved(int medicalId, String hospitalId, String uRole) {
        if (view != null) {
            view.recycleVelocityTracker();
                view.navigateToDetail(medicalId,hospitalId,uRole);
            }
    }

    @Override
    public void addRole(int medicalId,String uRole,String realName,String accountNumber) {
        if (view != null) {
            view.showError("添加中...");
        }
        model.addMedical(medicalId,uRole,realName,accountNumber,this);
    }

    @Override
    public void saveRole(int medicalId,List<SocialCardEntity> data, SaveRoleInfoReqEntity saveRoleInfoReqEntity) {
        if (view != null) {
            view.showError("保存中...");
        }
        model.saveRole(medicalId,data,saveRoleInfoReqEntity,this);
    }

    @Override
    public void onMedicalLoaded(RoleCenterInfo roleCenterInfo, List<SocialCardEntity> data) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.showRoleCenter(roleCenterInfo, data);
        }

    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.showMessage(msg);
        }

    }

    @Override
    public void onRemovedLocally(int position, int medicalId) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.refreshPage(position,medicalId);
        }

    }

    @Override
    public void onAdded(int medicalId, String hospitalId, String uRole) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.openDetail(medicalId,hospitalId,uRole);
        }

    }

    @Override
    public void onAddedLocally(String msg) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.showTitle(msg);
        }

    }

    @Override
    public void onInvalid(String msg) {
        if (view != null) {
            view.recycleVelocityTracker();
            view.showToast(msg);
        }

    }

    @Override
    public void detachView() {
        view=null;

    }
}
