/*
 * Edits one home item's readings and saves them with a chosen test time. onCreate reads the item,
 * role id and an isSingle flag from the launching Intent. With "no" it builds a single input row
 * from the item itself. With "yes" it clears the content layout and asks the presenter to load the
 * item's entries, which return through showSingleOrMultiList as one row each. Save hands the role
 * id, item, selected time, content layout and loaded entities to the presenter, which answers with
 * onSaved, showMessage or showWarning; onSaved posts an "edititem" string on the default EventBus
 * and closes the screen.
 */
package com.ixrotra.kywproject.activitys.home.proedit;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;
import com.ixrotra.kywproject.presenter.homeedit.HomeEditPresenterImpl;
import com.ixrotra.kywproject.presenter.homeedit.HomeEditPresenter;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.ui.proedit.view.ProEditListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 单行，多行编辑
 */

public class SingleOrMultiLineActivity extends SwipeFinishActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, ProEditListView {

    private ImageView backButton;
    private TextView saveButton;
    private TextView timeView;
    private TextView proItemView;
    private LinearLayout contentLayout;

    /**
     * Used for both the initial test time and picker selections, so every time string sent on save
     * has the form year-month-day hours:minutes:seconds on a 24-hour clock.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int roleId;
    private HomeEditPresenter presenter;
    /**
     * Null until showSingleOrMultiList runs; the "no" path never requests the list, so save then
     * receives whatever this still holds.
     */
    private List<SingleOrMultiEntity> entities;
    /**
     * Starts as the item's test time and changes only when the user picks a time, so saving
     * without opening the picker keeps the original time; null if no item arrived.
     */
    private String selectedTime;
    private CommHomeItem item;
    private TimePickerView timePicker;
    /**
     * Read from the "isSingle" extra; only "yes" and "no" change the content layout, and any other
     * value or null leaves it as inflated.
     */
    private String isSingle;

    private void initViews() {
        backButton = findViewById(R.id.img_single_line_back);
        saveButton = findViewById(R.id.tv_single_line_save);
        timeView = findViewById(R.id.tv_single_line_time);
        proItemView = findViewById(R.id.tv_single_line_proitem);
        contentLayout = findViewById(R.id.ll_single_line_content);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showLoading(String msg) {
        PromptUtils.showProgress(SingleOrMultiLineActivity.this, msg, false);
    }

    @Override
    public void onTimeSelect(Date date) {
        // The label and selectedTime are formatted from the same Date, so what is shown is exactly
        // what will be saved.
        timeView.setText(dateFormat.format(date));
        selectedTime = dateFormat.format(date);
        LogUtils.print("debug", "选择的时间-->" + selectedTime);
    }

    @Override
    public void showSingleOrMultiList(List<SingleOrMultiEntity> data) {
        entities = data;
        for (int i = 0; i < data.size(); i++) {
            // Inflated with a null parent, so the row root's own layout attributes are dropped and
            // addView gives it the LinearLayout's default layout params.
            View view = LayoutInflater.from(SingleOrMultiLineActivity.this).inflate(R.layout.home_edit_item, null);
            EditText value = view.findViewById(R.id.et_single_line_item_value);
            TextView unit = view.findViewById(R.id.tv_single_line_item_unit_id);
            value.setHint(entities.get(i).getRangename());
            value.setText(String.valueOf(entities.get(i).getValue()));
            unit.setText(entities.get(i).getUnit());
            contentLayout.addView(view);
        }

    }

    @Override
    public void onSaved() {
        PromptUtils.showToast(SingleOrMultiLineActivity.this, "保存成功");
        // Any EventBus subscriber to String events receives this; finish follows, so the screen
        // closes only on the save-success path.
        EventBus.getDefault().post("edititem");
        finish();
    }

    @Override
    public void showMessage(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void showWarning(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_single_line_back:
                finish();
                break;
            case R.id.tv_single_line_save:
                // The layout itself is passed rather than extracted text; its rows hold the values
                // as typed at the moment of saving.
                presenter.saveItem(roleId, item, selectedTime, contentLayout, entities);
                break;
            case R.id.tv_single_line_time:
                if (timePicker != null) {
                    timePicker.show(); //弹出时间选择器
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_or_multi_line);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            item = (CommHomeItem) intent.getSerializableExtra("CommHomeItem");
            // Falls back to -1 when the extra is missing, and that -1 goes on to saveItem
            // unchanged.
            roleId = intent.getIntExtra("roleid", -1);
            isSingle = intent.getStringExtra("isSingle");
            if (item != null) {
                selectedTime = dateFormat.format(new Date(item.getTesttime()));
                timeView.setText(selectedTime);
                proItemView.setText(item.getName());
            }
        }
        // Created before the isSingle branch because the "yes" path calls loadHomeItem on it
        // straight away.
        presenter = new HomeEditPresenterImpl(this);
        // Both branches dereference item, so they rely on the "CommHomeItem" extra having been
        // supplied.
        if ("no".equals(isSingle)) {
            View view = LayoutInflater.from(SingleOrMultiLineActivity.this).inflate(R.layout.home_edit_item, null);
            EditText value = view.findViewById(R.id.et_single_line_item_value);
            TextView unit = view.findViewById(R.id.tv_single_line_item_unit_id);
            // Single-row mode: the row shows the item's own value and first unit, with no hint.
            value.setText(item.getValue());
            unit.setText(item.getUnit1());
            contentLayout.addView(view);
        } else if ("yes".equals(isSingle)) {
            // Cleared so the loaded rows are the only children and line up by index with entities.
            contentLayout.removeAllViews();
            presenter.loadHomeItem(item.getDataid());
        }

        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        // The picker opens at the current time, not at the item's test time shown in the label.
        timePicker.setTime(new Date());
        timePicker.setTitle("选择日期");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the presenter built in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

}
