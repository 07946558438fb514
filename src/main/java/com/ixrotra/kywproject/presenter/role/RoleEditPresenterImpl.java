/*
 * Presenter for the role centre screen, covering loading a role with its cards, adding and
 * deleting a card, and saving the role. Each request shows its own progress text and is answered
 * by a callback that hides progress before updating the view: onMedicalLoaded for loading, onAdded
 * or onAddedLocally for adding, onRemoved or onRemovedLocally for deleting, and onSaved for
 * saving. onError and onInvalid report failures through showMessage and showToast.
 */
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
    public void loadRole(int roleId) {
        // The loading text goes through showProgress before the request. After detach it is skipped,
        // but the request below still runs.
        if (view != null) {
            view.showProgress("加载中...");
        }
        model.loadMedical(roleId, this);
    }

    @Override
    public void onRemoved(int itemCount, int position) {
        if (view != null) {
            view.hideProgress();
            // Remote and local removal both hand the view the same two numbers, itemCount and
            // position, so the view decides its list update from them alone.
            view.showCardRemoved(itemCount,position);
        }

    }

    @Override
    public void deleteCard(int roleId,int cardId,int itemCount,int position,String action) {
        if (view != null) {
            view.showProgress("删除中...");
        }
        // All five identifiers pass to the model unchanged. itemCount and position come back in
        // onRemoved or onRemovedLocally.
        model.removeMedical(roleId,cardId,itemCount,position,action,this);

    }

    @Override
    public void onSaved(int roleId, String avatar, String nickname) {
        // The saved role id, avatar and nickname come back, so the view can show them without
        // another loadRole.
        if (view != null) {
            view.hideProgress();
                view.showRoleSaved(roleId,avatar,nickname);
            }
    }

    @Override
    public void addCard(int roleId,String extra,String medicalCode,String action) {
        if (view != null) {
            view.showProgress("添加中...");
        }
        model.addMedical(roleId,extra,medicalCode,action,this);
    }

    @Override
    public void saveRole(int roleId,List<SocialCardEntity> data, SaveRoleInfoReqEntity saveRoleInfoReqEntity) {
        // All requests share one progress state and differ only in its text, so if two overlap,
        // the first callback to arrive hides progress while the other is still pending.
        if (view != null) {
            view.showProgress("保存中...");
        }
        model.saveRole(roleId,data,saveRoleInfoReqEntity,this);
    }

    @Override
    public void onMedicalLoaded(RoleCenterInfo roleCenterInfo, List<SocialCardEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showRoleCenter(roleCenterInfo, data);
        }

    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(msg);
        }

    }

    @Override
    public void onRemovedLocally(int itemCount, int position) {
        if (view != null) {
            view.hideProgress();
            view.removeCardLocally(itemCount,position);
        }

    }

    /**
     * onAdded carries a new id and two code strings, while onAddedLocally carries only a code, so
     * the view gets no id for a card added locally.
     */
    @Override
    public void onAdded(int newId, String medicalCode, String medicalCodeBack) {
        if (view != null) {
            view.hideProgress();
            view.showCardAdded(newId,medicalCode,medicalCodeBack);
        }

    }

    @Override
    public void onAddedLocally(String medicalCode) {
        if (view != null) {
            view.hideProgress();
            view.addCardLocally(medicalCode);
        }

    }

    /**
     * Invalid input is shown as a toast, while onError uses showMessage. Both hide progress first.
     */
    @Override
    public void onInvalid(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showToast(msg);
        }

    }

    @Override
    public void detachView() {
        view=null;

    }
}
