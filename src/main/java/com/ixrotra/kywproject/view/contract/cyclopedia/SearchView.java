package com.ixrotra.kywproject.view.contract.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;

import java.util.List;

/**
 * Search screen callbacks: loading, errors and the found disease list.
 */
public interface SearchView {

  void hideLoading();

  void showError(String msg);

  void showProgress(String msg);

  void showAboutDiseases(List<AboutDiseaseEntity> list);

}
