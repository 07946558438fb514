/*
 * Loads and saves the current user's profile through callbacks. A save reports input validation
 * errors separately from request failures, and a successful save passes back an avatar URL.
 */
package com.ixrotra.kywproject.user.profile;

import com.ixrotra.kywproject.entity.user.SaveUserInfoReqEntity;
import com.ixrotra.kywproject.entity.user.UserCenter;

public interface UserProfileRepository {

    interface LoadCallback {
        void onUserInfoLoaded(UserCenter userCenter);
        void onLoadFailure(String message);
    }

    interface SaveCallback {
        void onValidationError(String message);
        void onSaveSuccess(String avatarUrl);
        void onSaveFailure(String message);
    }

    void loadUserInfo(LoadCallback callback);

    void saveUserInfo(SaveUserInfoReqEntity data, SaveCallback callback);
}
