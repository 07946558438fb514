/*
 * Wraps an OptionsPickerView as a single-column chooser of whole-number ages and reports the
 * chosen age to a listener as a string.
 */
package com.ixrotra.kywproject.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class AgePicker {

  private final ArrayList<Integer> ages = new ArrayList<>();
  private OptionsPickerView<Integer> agePicker;
  private OnAgeSelectListener listener;

  public AgePicker(Context context) {
    // Ages 0 through 199 are listed, so each list index equals the age it shows.
    int maxAge = 200;
    for (int i = 0; i < maxAge; i++) {
      ages.add(i);
    }

    agePicker = new OptionsPickerView<>(context);
    agePicker.setPicker(ages);
    // Index 18 holds age 18, which becomes the starting selection.
    agePicker.setSelectOptions(18);
    agePicker.setTitle("选择年龄");
    agePicker.setCyclic(false);
    agePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        if (listener != null) {
          // The listener is read when the user confirms, so setListener may be called before or
          // after show. With no listener set, the choice is dropped.
          listener.onAgeSelect("" + ages.get(options1));
        }
      }
    });
  }

  public void show() {
    if (!agePicker.isShowing()) {
      agePicker.show();
    }
  }

  public void setListener(OnAgeSelectListener listener) {
    this.listener = listener;
  }

  public interface OnAgeSelectListener {
    void onAgeSelect(String age);
  }

}
