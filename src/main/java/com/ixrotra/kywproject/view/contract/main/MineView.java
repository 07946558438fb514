package com.ixrotra.kywproject.view.contract.main;

/**
 * Mine screen callbacks for loading state, messages, errors and refresh end.
 */
public interface MineView {

  void showLoading();


  void showMessage(String msg);


  void hideLoading();


  void showError(String msg);


  void onRefreshDone();

}
