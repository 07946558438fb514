package com.ixrotra.kywproject.view.contract.htool;

import java.util.Map;

public interface ParserDetailView {

  void showProgress(String msg);

  void hideLoading();

  void showError(String msg);

  /**
   * unType is passed together with the detail map.
   */
  void showDetail(int unType, Map<String, String> detailData);

}
