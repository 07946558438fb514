/*
 * Callbacks for a disease-detail screen, where showDetail receives a map from labels to text.
 */
package com.ixrotra.kywproject.view.contract.cyclopedia;

import java.util.Map;

public interface DiseaseDetailView {

  void showProgress(String msg);

  void hideLoading();

  void showError(String msg);

  void showDetail(Map<String, String> detailData);

}
