/*
 * Builds and shows a dialog of buttons anchored to the bottom of the window. init creates the
 * sheet and the chained setters store the theme, texts, listener and cancel text. show then builds
 * a new Dialog from whatever is set at that moment, so the setters must come first. Each item
 * button dismisses the dialog and then reports its index. The cancel button only dismisses.
 */
package com.ixrotra.kywproject.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部弹出的操作菜单：每个选项一个按钮，最下面是取消按钮
 */
public class ActionSheet {

    public interface ItemClikListener {
        void onitemClick(ActionSheet sheet, int position);
    }

    private final Activity activity;
    /**
     * Style resource passed to Dialog. It stays 0 unless setTheme is called, and 0 makes Dialog
     * use its default theme.
     */
    private int theme;
    /**
     * Starts as an empty array, so show still works with only the cancel button if no texts were
     * set.
     */
    private String[] itemTexts = new String[0];
    private String cancelText;
    private ItemClikListener listener;
    /**
     * The dialog built by the latest show, which the button listeners dismiss.
     */
    private Dialog dialog;

    private ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public static ActionSheet init(Activity activity) {
        return new ActionSheet(activity);
    }

    public ActionSheet setTheme(int styleRes) {
        this.theme = styleRes;
        return this;
    }

    public ActionSheet setItemTexts(String[] texts) {
        this.itemTexts = texts;
        return this;
    }

    public ActionSheet setItemClickListener(ItemClikListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionSheet setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public void show() {
        dialog = new Dialog(activity, theme);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < itemTexts.length; i++) {
            // The index into itemTexts, copied into a final variable for the anonymous listener.
            final int position = i;
            Button itemButton = new Button(activity);
            itemButton.setText(itemTexts[i]);
            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs.
                    dialog.dismiss();
                    if (listener != null) {
                        // The sheet itself is passed along, so a shared listener can tell sheets
                        // apart.
                        listener.onitemClick(ActionSheet.this, position);
                    }
                }
            });
            panel.addView(itemButton);
        }
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        panel.addView(cancelButton);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height puts the panel along the bottom edge
        // of the window.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
