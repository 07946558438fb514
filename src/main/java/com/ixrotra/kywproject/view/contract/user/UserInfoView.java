/*
 * Callbacks for a user-info screen: showing and hiding progress, errors, warnings, the loaded
 * UserCenter, and an avatar URL reported after a save.
 */
package com.ixrotra.kywproject.view.contract.user;

import com.ixrotra.kywproject.entity.user.UserCenter;

public interface UserInfoView {

  void showSaved(String avatarUrl);

  void showProgress(String msg);

  void showError(String msg);

  void showWarning(String msg);

  void showUserCenter(UserCenter userCenter);

  void hideProgress();
}
