package com.ixrotra.kywproject.view.contract.htool;

import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;

/**
 * Parser screen callbacks; requestParser receives the request entity.
 */
public interface ParserView {

  void showLoading();

  void showError(String msg);

  void showMessage(String msg);

  void requestParser(ParserReqEntity result);

}
