/*
 * Edits a home item whose stored value holds a value and an optional text note in one string, and
 * saves both with a chosen test time. onCreate reads the item and role id from the launching
 * Intent, then fills the name, unit, hint and time. It also splits the stored value between the
 * value field and the content field. Save reads both fields and passes them separately, together
 * with the role id, item and selected time, to the presenter. Its onSaved reply shows a toast,
 * posts "edititem" on the default EventBus and closes the screen.
 */
package com.ixrotra.kywproject.activitys.home.proedit;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.presenter.homeedit.SaveItemPresenterImpl;
import com.ixrotra.kywproject.presenter.homeedit.SaveItemPresenter;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.ui.proedit.view.ProEditTextAndRangeView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本和范围编辑
 */

public class TextAndRangeActivity extends SwipeFinishActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, ProEditTextAndRangeView {

    private ImageView backButton;
    private TextView saveButton;
    private TextView timeView;
    private TextView proItemView;
    /**
     * Shows the item's first unit next to the value field.
     */
    private TextView unitView;
    private EditText valueEdit;
    private EditText contentEdit;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CommHomeItem item;
    private int roleId;
    /**
     * The item's formatted test time until the picker replaces it; null if no item was passed.
     */
    private String selectedTime;
    private TimePickerView timePicker;
    private SaveItemPresenter presenter;
    /**
     * Both filled from their EditTexts only when save is pressed; the value field is not touched
     * in onCreate, where a local of the same name shadows it.
     */
    private String content;
    private String value;

    private void initViews() {
        backButton = findViewById(R.id.img_text_and_range_back);
        saveButton = findViewById(R.id.tv_text_and_range_save);
        timeView = findViewById(R.id.tv_text_and_range_time);
        proItemView = findViewById(R.id.tv_text_and_range_proitem);
        unitView = findViewById(R.id.tv_text_and_range_unit_id);
        valueEdit = findViewById(R.id.et_text_and_range_value);
        contentEdit = findViewById(R.id.et_text_and_range_content);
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
        PromptUtils.showProgress(TextAndRangeActivity.this, msg, false);
    }

    @Override
    public void onTimeSelect(Date date) {
        // Label and saved string share one Date, so the shown time is the one sent on save.
        timeView.setText(dateFormat.format(date));
        selectedTime = dateFormat.format(date);
        LogUtils.print("debug", "选择的时间-->" + selectedTime);
    }

    @Override
    public void onSaved() {
        PromptUtils.showToast(TextAndRangeActivity.this, "保存成功");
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
            case R.id.img_text_and_range_back:
                finish();
                break;
            case R.id.tv_text_and_range_save:
                content = contentEdit.getText().toString();
                value = valueEdit.getText().toString();
                // Content comes before value in this call, so swapping the two arguments would
                // store each in the other's place.
                presenter.saveItem(roleId, item, selectedTime, content, value);
                break;
            case R.id.tv_text_and_range_time:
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
        setContentView(R.layout.activity_text_and_range);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            item = (CommHomeItem) intent.getSerializableExtra("CommHomeItem");
            // -1 when the extra is missing, and it reaches saveItem unchanged.
            roleId = intent.getIntExtra("roleid", -1);
        }
        if (item != null) {
            selectedTime = dateFormat.format(new Date(item.getTesttime()));
            timeView.setText(selectedTime);
            proItemView.setText(item.getName());
            // For an item named X the hint reads 请输入您的X, shown only while the value field is
            // empty.
            valueEdit.setHint("请输入您的" + item.getName());
            unitView.setText(item.getUnit1());
            // This local shadows the value field, so the field stays null until save assigns it.
            String value = item.getValue();
            // An empty or null stored value skips the split, leaving both fields blank.
            if (!TextUtils.isEmpty(value)) {
                // The stored value is split at its first space: "5.6 normal" puts "5.6" in valueEdit
                // and "normal" in contentEdit, and "5.6 a b" puts "a b" in contentEdit. With no
                // space, contentEdit stays empty.
                String[] split = value.split(" ", 2);
                valueEdit.setText(split[0]);
                // A value with no space yields a single-element array, so this guard keeps index 1
                // from being read.
                if (split.length > 1) {
                    contentEdit.setText(split[1]);
                }
            }
        }
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        // The picker starts at the current time, not at the item's test time shown in the label.
        timePicker.setTime(new Date());
        timePicker.setTitle("选择日期");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(this);
        // Built last; clicks are only handled after onCreate returns, so save finds the presenter
        // set.
        presenter = new SaveItemPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, matching the presenter created in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

}
