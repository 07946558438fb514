package com.ixrotra.kywproject.view.contract.htool;

import java.util.Map;

public interface ParserDetailView {

  void showMessage(String msg);

  void hideLoading();

  void showError(String msg);

  /**
   * position is passed together with that entry's detail map.
   */
  void showDetail(int position, Map<String, String> detailData);

}
