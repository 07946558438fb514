/*
 * Queries an agency's reports with a name and a password. The confirm button passes both inputs
 * with the agency code to the presenter. The presenter's result opens the single report's detail,
 * a report list (through MyApplication.reportList) or the no-data screen. Message callbacks show a
 * toast only for non-empty text, and the presenter is detached when the activity is destroyed.
 */
package com.ixrotra.kywproject.activitys.home.search.physical;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.presenter.report.ReportListPresenter;
import com.ixrotra.kywproject.presenter.report.ReportListPresenterImpl;
import com.ixrotra.kywproject.ui.search.report.view.ReportListSubView;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

/**
 * 已绑定用户查询：
 * 1.姓名(已绑定的姓名)
 * 2.密码(用户密码)
 */

public class UserSearchActivity extends SwipeFinishActivity implements View.OnClickListener, ReportListSubView {

    private ImageView backButton;
    private EditText nameEdit;
    private EditText pwdEdit;
    private Button confirmButton;

    //机构code
    private int agencyCode;
    private String reportName;

    /**
     * Built in onCreate with this activity as its view and detached in onDestroy.
     */
    private ReportListPresenter presenter;

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = findViewById(R.id.img_search_user_back);
        nameEdit = findViewById(R.id.et_search_user_name);
        pwdEdit = findViewById(R.id.et_search_user_pwd);
        confirmButton = findViewById(R.id.btn_search_user_confirm);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        //便捷查询presenter构造
        presenter = new ReportListPresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            agencyCode = intent.getIntExtra("agencyCode",-1);
            reportName = intent.getStringExtra("reportName");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so callbacks that arrive after this point are not meant
        // for this activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        //收起进度条
        PromptUtils.dismissProgress();
    }

    @Override
    public void showReport(ReportListResEntity item) {
        //查看某一项报告(直接跳转到详细报告页面)
        Intent intent = new Intent(UserSearchActivity.this,ReportDetailActivity.class);
        intent.putExtra("id",item.getId());
        startActivity(intent);
    }

    @Override
    public void showProgress(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The text is shown through the progress prompt, not a toast. An empty message shows
            // nothing.
            PromptUtils.showProgress(this,message,false);
        }
    }

    @Override
    public void showReportList(List<ReportListResEntity> items) {
        // Must be set before startActivity because ReportListActivity reads the static list in its
        // onCreate.
        MyApplication.reportList = items;
        Intent intent = new Intent(UserSearchActivity.this,ReportListActivity.class);
        startActivity(intent);
    }

    @Override
    public void showNoReport() {
        //跳转到无数据界面
        Intent intent = new Intent(this,NoReportDataActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            PromptUtils.showToast(UserSearchActivity.this,message);
        }
    }

    @Override
    public void showAccountEmpty(String message) {
        // Shown as an ordinary toast, the same way as showMessage and showToast.
        if (!TextUtils.isEmpty(message)) {
            PromptUtils.showToast(UserSearchActivity.this,message);
        }
    }

    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            PromptUtils.showToast(UserSearchActivity.this,toast);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_user_back:
                finish();
                break;
            case R.id.btn_search_user_confirm:
                // Raw text is passed with no local checks; the presenter decides what an empty
                // name or password means, for example through showAccountEmpty.
                presenter.queryList(agencyCode,nameEdit.getText().toString(),pwdEdit.getText().toString());
                break;
        }
    }
}
