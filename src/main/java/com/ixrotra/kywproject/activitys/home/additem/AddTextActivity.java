/*
 * Screen for entering one free-text record for the item chosen before it opened. onCreate reads
 * the account id, value type and item from the launching Intent, sets up a date picker and creates
 * a HomeDetailPresenter. The shown date in mTvTime and the compact mTimeString start at the
 * current moment and are replaced together in onTimeSelect. Save copies the typed text into
 * mContent and calls saveDetail. The presenter then answers through the HomeDetailView callbacks,
 * and onSaved shows a toast, posts "edititem" and closes the screen.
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
import com.ixrotra.kywproject.presenter.module.home.HomeDetailPresenter;
import com.ixrotra.kywproject.presenter.module.home.HomeDetailPresenterImpl;
import com.ixrotra.kywproject.view.contract.main.HomeDetailView;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.DateUtils;

import java.util.Date;

/**
 * 新增文本项目界面
 */

public class AddTextActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, HomeDetailView {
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
     * 内容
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
     * 输入内容字符串
     */
    private String mContent;


    @Override
    protected void onDestroy() {
        // mDetailPresenter is only assigned on the last line of onCreate.
        mDetailPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        // Must run before the extras are handled, because mTvProItem is looked up here.
        initView();
        Intent intent = getIntent();
        if (null != intent) {
            // A missing "roleid" extra leaves -1, and that value goes to saveDetail.
            mRoleId = intent.getIntExtra("roleid", -1);
            mValueTypeKey = intent.getStringExtra("valuetype");
            // This is null without a "PopItemEntity" extra, and null is then passed on to
            // saveDetail.
            mItemEntity = (BaseHomeItemEntity) intent.getSerializableExtra("PopItemEntity");
            if (null != mItemEntity) {
                mTvProItem.setText(mItemEntity.getName());
            }
        }
        // The picker starts at the current time. A confirmed choice calls onTimeSelect, which
        // updates both time fields.
        mPickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        mPickerView.setTime(new Date());
        mPickerView.setTitle("选择日期");
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setOnTimeSelectListener(this);
        mDetailPresenter = new HomeDetailPresenterImpl(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mImgBack = findViewById(R.id.img_add_text_back);
        mTvSave = findViewById(R.id.tv_add_text_save);
        mTvTime = findViewById(R.id.tv_add_text_time);
        mTvProItem = findViewById(R.id.tv_add_text_proitem);
        mEtContent = findViewById(R.id.tv_add_text_content);
        Date selectDate = new Date(System.currentTimeMillis());
        // The compact string is what gets saved, and the formatted one is only shown. Both come
        // from the same Date, so they match.
        mTimeString = DateUtils.formatCompact(selectDate);
        mTvTime.setText(DateUtils.formatDateTime(selectDate));
        mImgBack.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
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
        // Posts the plain String "edititem" on the default EventBus so that subscribers elsewhere
        // are told before this screen finishes.
        EventBus.getDefault().post("edititem");
        finish();
    }

    @Override
    public void onTimeSelect(Date date) {
        mTvTime.setText(DateUtils.formatDateTime(date));
        // Changes only the fields, so a save already in progress keeps the time it was given.
        mTimeString = DateUtils.formatCompact(date);
    }

    private HomeDetailPresenter mDetailPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_text_back:
                finish();
                break;
            case R.id.tv_add_text_time:
                if (null != mPickerView) {
                    mPickerView.show();
                }
                break;
            case R.id.tv_add_text_save:
                // The text is read at the moment save is tapped, and an empty box gives an empty
                // string. It is passed on without trimming.
                mContent = mEtContent.getText().toString();
                mDetailPresenter.saveDetail(mRoleId, mItemEntity, mValueTypeKey, mTimeString, mContent);
                break;
        }
    }
}
