package com.ixrotra.kywproject.view.contract.user;

/**
 * Login screen callbacks: message display and velocity tracker recycling only.
 */
public interface LoginView {

  void showMessage(String msg);

  void recycleVelocityTracker();

}
