/*
 * Mediates between a UserInfoView and a UserProfileRepositoryImpl and serves as both the load
 * callback and the save callback. loadUser and saveUser show a progress message, then delegate to
 * the repository with this presenter. The callback that fires hides progress and then shows the
 * user data, the saved avatar URL, a warning or an error. With the view detached, requests still
 * reach the repository, but their results are dropped.
 */
package com.ixrotra.kywproject.presenter.module.user;

import com.ixrotra.kywproject.entity.user.SaveUserInfoReqEntity;
import com.ixrotra.kywproject.entity.user.UserCenter;
import com.ixrotra.kywproject.user.profile.UserProfileRepository;
import com.ixrotra.kywproject.user.profile.UserProfileRepositoryImpl;
import com.ixrotra.kywproject.view.contract.user.UserInfoView;

public class UserCenterPresenterImpl implements UserProfileRepository.LoadCallback, UserProfileRepository.SaveCallback, UserCenterPresenter {
    private UserInfoView view;
    private UserProfileRepository model;

    public UserCenterPresenterImpl(UserInfoView view) {
        this.view = view;
        model = new UserProfileRepositoryImpl();
    }

    @Override
    public void loadUser() {
        // Each callback calls hideProgress before showing its result.
        if (view != null) view.showProgress("加载中...");
        model.loadUserInfo(this);
    }


    @Override
    public void saveUser(SaveUserInfoReqEntity reqEntity) {
        if (view != null) view.showProgress("保存中...");
        model.saveUserInfo(reqEntity, this);
    }


    @Override
    public void onUserInfoLoaded(UserCenter userCenter) {
        if (view != null){
            view.hideProgress();
            view.showUserCenter(userCenter);
        }
    }

    @Override
    public void onLoadFailure(String message) {
        if (view != null){
            view.hideProgress();
            view.showWarning(message);
        }
    }

    /**
     * Validation errors go to showError, while load and save failures go to showWarning.
     */
    @Override
    public void onValidationError(String message) {
        if (view != null){
            view.hideProgress();
            view.showError(message);
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * The avatar URL from the repository is passed to showSaved unchanged.
     */
    @Override
    public void onSaveSuccess(String avatarUrl) {
        if (view != null){
            view.hideProgress();
            view.showSaved(avatarUrl);
        }
    }

    @Override
    public void onSaveFailure(String message) {
        if (view != null){
            view.hideProgress();
            view.showWarning(message);
        }
    }
}
