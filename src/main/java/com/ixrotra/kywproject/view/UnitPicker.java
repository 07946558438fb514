/*
 * Wraps an OptionsPickerView over a caller-supplied list of unit names and reports the picked name
 * together with an index chosen by the caller. showAt stores that index in a field before opening
 * the picker, and the selection callback reads it back. This lets the caller tell which of its own
 * rows the pick belongs to.
 */
package com.ixrotra.kywproject.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class UnitPicker {

  private OptionsPickerView<String> unitPicker;
  private int selectedIndex;
  private OnUnitSelectListener listener;

  public UnitPicker(Context context, final ArrayList<String> units) {
    unitPicker = new OptionsPickerView<>(context);
    unitPicker.setPicker(units);
    unitPicker.setSelectOptions(0);
    unitPicker.setTitle("选择单位");
    unitPicker.setCyclic(false);
    unitPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        if (listener != null) {
          // units is the list passed to setPicker, so options1 indexes it directly.
          listener.onSelect(units.get(options1), selectedIndex);
        }
      }
    });
  }

  // The index given here is handed back to the listener with the chosen unit
  public void showAt(int selectedIndex) {
    // The index is stored even when the picker is already showing, so a later showAt call changes
    // the index that the open picker will report.
    this.selectedIndex = selectedIndex;
    if (!unitPicker.isShowing()) {
      unitPicker.show();
    }
  }

  public void setListener(OnUnitSelectListener listener) {
    this.listener = listener;
  }

  public interface OnUnitSelectListener {
    void onSelect(String unitName, int selectedIndex);
  }

}
