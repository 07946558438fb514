/*
 * Screen for entering a record that has both a value and a note for the item chosen before it
 * opened. onCreate reads the account id, value type and item from the launching Intent, shows the
 * item's name and unit, prepares a date picker and creates a HomeSummaryPresenter. The shown date
 * and the compact mTimeString start at the current moment and are replaced together in
 * onTimeSelect. Save reads both input boxes and calls saveSummary. The HomeSummaryView callbacks
 * report progress, and a success closes the screen after posting "edititem".
 */
package com.ixrotra.kywproject.activitys.home.additem;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.presenter.module.home.HomeSummaryPresenter;
import com.ixrotra.kywproject.presenter.module.home.HomeSummaryPresenterImpl;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.DateUtils;
import com.ixrotra.kywproject.view.contract.main.HomeSummaryView;

import java.util.Date;

/**
 * 新增数值和文本项目界面
 */

public class AddTextAndRangeActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, HomeSummaryView {
    /**
     * 返回
     */
    private ImageView mImgBack;
    /**
     * 保存
     */
    private TextView mTvSave;
    /**
     * 项目日期
     */
    private TextView mTvTime;
    /**
     * 项目名称
     */
    private TextView mTvProItem;
    /**
     * 项目单位
     */
    private TextView mTvUnit;
    /**
     * value输入框
     */
    private EditText mEtValue;
    /**
     * content输入框
     */
    private EditText mEtContent;
    /**
     * 时间选择器
     */
    private TimePickerView mPickerView;
    /**
     * 项目选择数据对象
     */
    private BaseHomeItemEntity mItemEntity;
    /**
     * 账户id
     */
    private int mRoleId;
    /**
     * 项目类型
     */
    private String mValueTypeKey;
    /**
     * 时间字符串
     */
    private String mTimeString;
    /**
     * 数值输入字符串
     */
    private String mValueText;
    /**
     * 输入内容字符串
     */
    private String mContentText;


    @Override
    protected void onDestroy() {
        // Detaches the presenter that onCreate created last, before the superclass finishes
        // teardown.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_and_range);
        // Comes first because mTvProItem and mTvUnit, filled from the extras below, are looked up
        // in initView.
        initView();
        Intent intent = getIntent();
        if (null != intent) {
            // Without a "roleid" extra the account id is -1.
            mRoleId = intent.getIntExtra("roleid", -1);
            mValueTypeKey = intent.getStringExtra("valuetype");
            mItemEntity = (BaseHomeItemEntity) intent.getSerializableExtra("PopItemEntity");
            if (null != mItemEntity) {
                mTvProItem.setText(mItemEntity.getName());
                // The unit label comes from the item's unit1. With no item, both labels keep their
                // layout text.
                mTvUnit.setText(mItemEntity.getUnit1());
            }
        }
        // The picker opens at the current time, is not cyclic and can be dismissed. A confirmed
        // date goes to onTimeSelect.
        mPickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        mPickerView.setTime(new Date());
        mPickerView.setTitle("选择日期");
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setOnTimeSelectListener(this);
        mPresenter = new HomeSummaryPresenterImpl(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mImgBack = findViewById(R.id.img_add_text_and_range_back);
        mTvSave = findViewById(R.id.tv_add_text_and_range_save);
        mTvTime = findViewById(R.id.tv_add_text_and_range_time);
        mTvProItem = findViewById(R.id.tv_add_text_and_range_proitem);
        mTvUnit = findViewById(R.id.tv_add_text_and_range_unit_id);
        mEtValue = findViewById(R.id.et_add_text_and_range_value);
        mEtContent = findViewById(R.id.et_add_text_and_range_content);
        Date selectDate = new Date(System.currentTimeMillis());
        // The compact form is the one sent on save, and the formatted form is only shown in
        // mTvTime.
        mTimeString = DateUtils.formatCompact(selectDate);
        mTvTime.setText(DateUtils.formatDateTime(selectDate));
        mImgBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        PromptUtils.showProgress(this, "保存中...", false);
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(this, message);
    }

    @Override
    public void showError(String errorMsg) {
        PromptUtils.showToast(this, errorMsg);
    }

    @Override
    public void onSaved() {
        PromptUtils.showToast(this, "保存成功");
        // Posts the plain String "edititem" on the default EventBus before closing.
        EventBus.getDefault().post("edititem");
        finish();
    }

    @Override
    public void onTimeSelect(Date date) {
        mTvTime.setText(DateUtils.formatDateTime(date));
        // Both fields come from the same Date, so the label and the saved time stay in step.
        mTimeString = DateUtils.formatCompact(date);
    }


    private HomeSummaryPresenter mPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_text_and_range_back:
                finish();
                break;
            case R.id.tv_add_text_and_range_save:
                // The two boxes are read only when save is tapped. Empty boxes give empty strings,
                // and no number check is done here.
                mValueText = mEtValue.getText().toString();
                mContentText = mEtContent.getText().toString();
                // Arguments go in a fixed order: account, item, value type, time, value, then
                // note.
                mPresenter.saveSummary(mRoleId, mItemEntity, mValueTypeKey, mTimeString, mValueText, mContentText);
                break;
            case R.id.tv_add_text_and_range_time:
                if (null != mPickerView) {
                    mPickerView.show();
                }
                break;
        }
    }
}
