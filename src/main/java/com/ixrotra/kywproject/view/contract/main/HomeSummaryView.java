/*
 * Shares its five callbacks with HomeDetailView and HomeItemView, but stands as its own type for
 * the text-and-range screen.
 */
package com.ixrotra.kywproject.view.contract.main;

/**
 * Callbacks of the screen that adds a record of text and a range:
 * loading state, messages, errors and a finished save.
 */
public interface HomeSummaryView {

  void showLoading();


  void showMessage(String msg);


  void hideLoading();


  void showError(String msg);


  void onSaved();

}
