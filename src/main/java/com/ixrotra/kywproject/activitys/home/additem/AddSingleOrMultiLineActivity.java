/*
 * Screen for entering a record made of one or more value rows for the item chosen before it
 * opened. onCreate reads the account id, value type and item from the launching Intent, prepares a
 * date picker, and builds one input row for each entry of the app-wide MyApplication.initItems
 * list. The record time is kept twice: mTvTime holds the shown text and mTimeString the compact
 * text sent on save. initView sets both to the current moment and onTimeSelect replaces them. Save
 * passes the list, item, value type, time string and row container to HomeItemPresenter, which
 * answers through the HomeItemView callbacks.
 */
package com.ixrotra.kywproject.activitys.home.additem;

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
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.presenter.module.home.HomeItemPresenter;
import com.ixrotra.kywproject.presenter.module.home.HomeItemPresenterImpl;
import com.ixrotra.kywproject.view.contract.main.HomeItemView;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 新增单行多行项目界面
 */

public class AddSingleOrMultiLineActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, HomeItemView {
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
     * 动态添加输入项的父布局
     */
    private LinearLayout mLlContent;
    /**
     * 时间选择器
     */
    private TimePickerView mPickerView;
    /**
     * 项目选择数据对象
     */
    private BaseHomeItemEntity mItemEntity;
    /**
     * 项目数据对象集合
     */
    private List<InitItemEntity> mItemList;
    /**
     * 账户id
     */
    private int mRoleId;
    /**
     * 时间字符串
     */
    private String mTimeString;


    @Override
    protected void onDestroy() {
        // Releases the presenter created at the end of onCreate before the superclass tears the
        // activity down.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_single_or_multi_line);
        // Runs before the extras are read, because the item name goes into mTvProItem, which
        // initView looks up.
        initView();
        Intent intent = getIntent();
        if (null != intent) {
            // If the "roleid" extra is missing, the account id becomes -1 and that value is what
            // saveItems receives.
            mRoleId = intent.getIntExtra("roleid", -1);
            mValueTypeKey = intent.getStringExtra("valuetype");
            // This is null when no "PopItemEntity" extra was sent, and the name label then keeps
            // its layout text.
            mItemEntity = (BaseHomeItemEntity) intent.getSerializableExtra("PopItemEntity");
            if (null != mItemEntity) {
                mTvProItem.setText(mItemEntity.getName());
            }
        }
        // The picker opens at the current date and time and does not wrap its wheels. A confirmed
        // choice arrives in onTimeSelect.
        mPickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        mPickerView.setTime(new Date());
        mPickerView.setTitle("选择日期");
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setOnTimeSelectListener(this);
        // Must follow the extras block, because initDatas reads mItemEntity for the unit labels.
        initDatas();
        mPresenter = new HomeItemPresenterImpl(this);
    }

    /**
     * 从全局变量获取项目信息显示到界面
     */
    private void initDatas() {
        // The field shares the application's list object rather than a copy, and that same list
        // goes to saveItems. Row i of mLlContent is built from mItemList.get(i). When the list is
        // null or empty, the container is not cleared and keeps whatever the layout put in it.
        mItemList = MyApplication.initItems;
        if (null != mItemList && mItemList.size() > 0) {
            // Clears old rows first so that building the list again does not add duplicates.
            mLlContent.removeAllViews();
            for (int i = 0; i < mItemList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.home_edit_item, null);
                EditText valueEdit = itemView.findViewById(R.id.et_single_line_item_value);
                TextView unitText = itemView.findViewById(R.id.tv_single_line_item_unit_id);
                // The hint shows the entry's own rangename, so each row can be told apart before
                // anything is typed.
                valueEdit.setHint(mItemList.get(i).getRangename());
                // Every row shows the same unit, taken from mItemEntity rather than from the row's
                // own item. Without mItemEntity the unit label keeps its XML text.
                if (null != mItemEntity) {
                    unitText.setText(mItemEntity.getUnit1());
                }
                mLlContent.addView(itemView);
            }
        }
    }


    /**
     * 初始化界面
     */
    private void initView() {
        mImgBack = findViewById(R.id.img_add_single_line_back);
        mTvSave = findViewById(R.id.tv_add_single_line_save);
        mTvTime = findViewById(R.id.tv_add_single_line_time);
        mTvProItem = findViewById(R.id.tv_add_single_line_proitem);
        mLlContent = findViewById(R.id.ll_add_single_line_content);
        Date selectDate = new Date(System.currentTimeMillis());
        // Starts from "now", so saving without opening the picker stores the time the screen was
        // built.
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
        mTimeString = DateUtils.formatCompact(date);
    }


    private HomeItemPresenter mPresenter;
    private String mValueTypeKey;

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three views that initView registered.
        switch (v.getId()) {
            case R.id.img_add_single_line_back:
                finish();
                break;
            case R.id.tv_add_single_line_save:
                // The row container is handed over whole, so the typed values are not read here.
                mPresenter.saveItems(mRoleId, mItemList, mItemEntity, mValueTypeKey, mTimeString, mLlContent);
                break;
            case R.id.tv_add_single_line_time:
                if (null != mPickerView) {
                    mPickerView.show();
                }
                break;
        }
    }
}
