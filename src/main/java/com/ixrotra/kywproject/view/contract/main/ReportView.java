package com.ixrotra.kywproject.view.contract.main;

/**
 * Report screen callbacks for loading state, messages, errors and refresh end.
 */
public interface ReportView {

  void showLoading();


  void showMessage(String msg);


  void hideLoading();


  void showError(String msg);


  void onRefreshDone();

}
