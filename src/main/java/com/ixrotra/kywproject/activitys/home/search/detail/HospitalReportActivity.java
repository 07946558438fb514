/*
 * Shows one report's list of hospital detail entries. onCreate reads the report id, title and home
 * flag from the Intent, sets the title, installs an empty OutDoorDetailAdapter and asks
 * OutDoorPresenterImpl to load the entries; the presenter is given this activity as its
 * OutDoorDetailView. The view callbacks either append entries to the adapter or swap the list for
 * the empty layout, and they show or dismiss progress and toasts. The back image and the
 * empty-layout confirm button both close the screen, and onDestroy detaches the presenter.
 */
package com.ixrotra.kywproject.activitys.home.search.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.adapter.report.OutDoorDetailAdapter;
import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;
import com.ixrotra.kywproject.presenter.search.outdoor.OutDoorPresenterImpl;
import com.ixrotra.kywproject.presenter.search.outdoor.OutDoorPresenter;
import com.ixrotra.kywproject.ui.search.detail.view.OutDoorDetailView;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

/**
 * 医院报告界面
 */

public class HospitalReportActivity extends SwipeFinishActivity
        implements OutDoorDetailView,View.OnClickListener{
    /**
     * Created in onCreate with this activity as its view, and detached in onDestroy.
     */
    private OutDoorPresenter presenter;
    //标题返回按钮
    private ImageView backImage;
    //标题文字
    private TextView titleText;
    //当前报告id
    private int reportId;
    //各医院报告列表
    private ListView listView;
    //传过来的title
    private String title;
    //从首页传过来的判断标记
    private String fromHome;
    //各医院报告详情适配器
    private OutDoorDetailAdapter adapter;
    //外出就诊列表为空布局
    private LinearLayout noDataLayout;
    //无数据界面确定按钮
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_report);
        initViews();
        presenter = new OutDoorPresenterImpl(this);
        Intent intent = getIntent();
        if(intent != null){
            //赋值当前的报告id
            reportId = intent.getIntExtra("id",-1);
            //赋值当前的title
            title = intent.getStringExtra("title");
            //赋值从首页传过来的标记
            fromHome = intent.getStringExtra("fromhome");
        }
        //根据title设置标题名
        if (title == null || "".equals(title)){
            // Null and empty titles both fall back to this text.
            titleText.setText("未知报告");
        }else {
            titleText.setText(title);
        }
        // The adapter is set up before loadOutDoorDetail runs, because showDetailList writes into
        // it.
        adapter = new OutDoorDetailAdapter(this);
        listView.setAdapter(adapter);
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        presenter.loadOutDoorDetail(reportId,fromHome);
    }

    private void initViews(){
        listView = findViewById(R.id.lv_hospital_report);
        backImage = findViewById(R.id.img_hospital_report_back);
        titleText = findViewById(R.id.tv_hospital_report_title);
        noDataLayout = findViewById(R.id.ll_hospital_report);
        confirmButton = findViewById(R.id.btn_no_hospital_report_confirm);
        // Starting state: the list is visible and the empty layout is hidden. showNoData
        // reverses this.
        listView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    /**
     * Shows the text through PromptUtils.showProgress with false as the last argument. An
     * empty string is not filtered out here.
     */
    @Override
    public void showProgress(String message) {
        PromptUtils.showProgress(this,message,false);
    }

    @Override
    public void showDetailList(List<OutDoorDetailResEntity> list) {
        // Entries are handed to addItems and the list is refreshed. No clearing happens here; the
        // only clearItems call is the one in onCreate.
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        // Nothing in this class makes the list visible again after this.
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages produce no toast.
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showToast(this,message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_hospital_report_back:
                finish();
                break;
            case R.id.btn_no_hospital_report_confirm:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
