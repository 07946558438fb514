package com.ixrotra.kywproject.view.contract.htool;

import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;

/**
 * Parser screen callbacks; showResult receives the parsed entity.
 */
public interface ParserView {

  void hideLoading();

  void showProgress(String msg);

  void showMessage(String msg);

  void showResult(ParserReqEntity result);

}
