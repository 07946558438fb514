/*
 * showMessage reports a text, and onLoggedOut signals that logout finished.
 */
package com.ixrotra.kywproject.view.contract.user;

/**
 * Logout callbacks: message display and the end of the session only.
 */
public interface LogoutView {

  void showMessage(String msg);

  void onLoggedOut();

}
