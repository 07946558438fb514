/*
 * Wraps an OptionsPickerView as a two-entry gender chooser and passes the chosen label string to a
 * listener.
 */
package com.ixrotra.kywproject.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class GenderPicker {

  private ArrayList<String> genders = new ArrayList<>();
  private OptionsPickerView<String> genderPicker;
  private OnGenderSelectListener listener;

  public GenderPicker(Context context) {
    genders.add("男");
    genders.add("女");

    genderPicker = new OptionsPickerView<>(context);
    genderPicker.setPicker(genders);
    genderPicker.setSelectOptions(0);
    genderPicker.setTitle("选择性别");
    genderPicker.setCyclic(false);
    genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        if (listener != null) {
          // options1 indexes the same genders list given to setPicker, so it is 0 or 1 and maps
          // back to the label the user saw. With no listener set, the choice is dropped.
          listener.onSelect(genders.get(options1));
        }
      }
    });
  }

  public void show() {
    // show is skipped while the picker is already on screen, so a repeated call does not open it a
    // second time.
    if (!genderPicker.isShowing()) {
      genderPicker.show();
    }
  }

  public void setListener(OnGenderSelectListener listener) {
    this.listener = listener;
  }

  public interface OnGenderSelectListener {
    void onSelect(String gender);
  }

}
