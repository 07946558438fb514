/*
 * Edits the free-text value of one home item and saves it with a chosen test time. onCreate reads
 * the item and role id from the launching Intent, fills the name, time and text fields from the
 * item, sets up a time picker and creates the presenter last. Save sends the role id, item,
 * selected time and current text to the presenter. Its onSaved reply shows a toast, posts
 * "edititem" on the default EventBus and finishes; showMessage and showWarning only show a toast.
 */
package com.ixrotra.kywproject.activitys.home.proedit;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.presenter.homeedit.ItemEditPresenterImpl;
import com.ixrotra.kywproject.presenter.homeedit.ItemEditPresenter;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.ui.proedit.view.ProEditTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本编辑
 */

public class TextActivity extends SwipeFinishActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, ProEditTextView {

    private ImageView backButton;
    private TextView saveButton;
    private TextView timeView;
    private TextView proItemView;
    private EditText contentView;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int roleId;
    /**
     * Holds the item's test time until the picker replaces it; stays null when no item was passed.
     */
    private String selectedTime;
    private CommHomeItem item;
    private ItemEditPresenter presenter;
    private TimePickerView timePicker;
    /**
     * Read from the EditText only when save is pressed, so it holds the text as it stood at that
     * moment.
     */
    private String content;

    private void initViews() {
        backButton = findViewById(R.id.img_text_back);
        saveButton = findViewById(R.id.tv_text_save);
        timeView = findViewById(R.id.tv_text_time);
        proItemView = findViewById(R.id.tv_text_proitem);
        contentView = findViewById(R.id.tv_text_content);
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
        PromptUtils.showProgress(TextActivity.this, msg, false);
    }

    @Override
    public void onTimeSelect(Date date) {
        // Label and saved string come from one Date, so the displayed time always matches what
        // saveItem receives.
        timeView.setText(dateFormat.format(date));
        selectedTime = dateFormat.format(date);
        LogUtils.print("debug", "选择的时间-->" + selectedTime);
    }

    @Override
    public void onSaved() {
        PromptUtils.showToast(TextActivity.this, "保存成功");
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
            case R.id.img_text_back:
                finish();
                break;
            case R.id.tv_text_save:
                // Taken as typed, with no trimming, so an empty field is sent as an empty string.
                content = contentView.getText().toString();
                presenter.saveItem(roleId, item, selectedTime, content);
                break;
            case R.id.tv_text_time:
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
        setContentView(R.layout.activity_text);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            item = (CommHomeItem) intent.getSerializableExtra("CommHomeItem");
            // -1 when the extra is missing; that value is forwarded to saveItem as is.
            roleId = intent.getIntExtra("roleid", -1);
        }
        // Checked outside the Intent check, so with no item the name, time and text fields keep
        // their layout defaults and selectedTime stays null.
        if (item != null) {
            selectedTime = dateFormat.format(new Date(item.getTesttime()));
            timeView.setText(selectedTime);
            proItemView.setText(item.getName());
            contentView.setText(item.getValue());
        }
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        // Starts at the current time rather than the item's test time.
        timePicker.setTime(new Date());
        timePicker.setTitle("选择日期");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(this);
        // Built last in onCreate; click handlers only run after onCreate returns, so saveItem
        // finds it set.
        presenter = new ItemEditPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, pairing with the construction in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

}
