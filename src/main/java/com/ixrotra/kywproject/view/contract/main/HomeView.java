package com.ixrotra.kywproject.view.contract.main;

/**
 * Home screen callbacks for loading state, messages, errors and a finished save.
 */
public interface HomeView {

  void showLoading();


  void showMessage(String msg);


  void hideLoading();


  void showError(String msg);


  void onSaved();

}
