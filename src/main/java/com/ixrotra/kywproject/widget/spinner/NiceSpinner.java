/*
 * A TextView that shows the chosen string and, when tapped, opens a single-choice AlertDialog over
 * the same list. Picking an entry stores its index, shows its text and closes the dialog.
 * attachDataSource copies the list and resets the choice to the first entry.
 */
package com.ixrotra.kywproject.widget.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击后弹出列表，选中一项即显示该项
 */
public class NiceSpinner extends TextView {

    /**
     * A copy of the caller's list, so later changes to that list don't show until attachDataSource
     * runs again.
     */
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void attachDataSource(List<String> dataSet) {
        items.clear();
        items.addAll(dataSet);
        // dataSet must hold at least one entry, because the first one is shown at once.
        selectedIndex = 0;
        setText(items.get(0));
    }

    private void showDropDown() {
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        setText(items.get(which));
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
