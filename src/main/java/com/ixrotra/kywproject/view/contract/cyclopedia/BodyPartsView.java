/*
 * Callbacks a body-parts screen implements so that another component can drive its loading,
 * progress, error and warning states. Through them it also receives lists of body parts, common
 * diseases and the diseases of one body part.
 */
package com.ixrotra.kywproject.view.contract.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.CommonDiseaseEntity;

import java.util.List;

public interface BodyPartsView {

  void hideLoading();

  void showError(String msg);

  void showProgress(String msg);

  void showBodyParts(List<BodyPartsData> bodyParts);

  void showCommonDiseases(List<CommonDiseaseEntity> commonDiseases);

  void showBodyPartDiseases(List<BodyPartsDiseaseEntity> bodyPartDiseases);

  void showWarning(String msg);

}
