/*
 * Has the same five callbacks as HomeItemView and HomeSummaryView, kept as a separate type for the
 * text record screen.
 */
package com.ixrotra.kywproject.view.contract.main;

/**
 * Callbacks of the screen that adds a text record:
 * loading state, messages, errors and a finished save.
 */
public interface HomeDetailView {

  void showLoading();


  void showMessage(String msg);


  void hideLoading();


  void showError(String msg);


  void onSaved();

}
