/*
 * Collects a name, a password and a captcha answer for one agency's report query, and routes the
 * result to the right screen. Each time the activity resumes, and each time the captcha image is
 * tapped, a worker thread clears the cookie and asks the presenter for a new captcha. The
 * presenter answers through showImage, which hands the bitmap and its cookie to the handler, so
 * the image and the cookie field are set on the main thread. The confirm button sends the agency
 * code, the three inputs and that cookie to the presenter. The presenter's answer then opens the
 * report detail, the report list or the no-data screen.
 */
package com.ixrotra.kywproject.activitys.home.search.physical;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixrotra.kywproject.presenter.report.ReportQueryPresenter;
import com.ixrotra.kywproject.presenter.report.ReportQueryPresenterImpl;
import com.ixrotra.kywproject.ui.search.report.view.ReportListView;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

/**
 * 美年报告查询
 * 1.姓名
 * 2.密码
 * 3.验证码
 */

public class MeiNianReportSearchActivity extends SwipeFinishActivity implements View.OnClickListener, ReportListView {

    private ImageView backImage;
    private ImageView checkCodeImage;
    private EditText nameEdit;
    private EditText pwdEdit;
    private EditText checkCodeEdit;
    private Button confirmButton;

    private String reportName;
    /**
     * Falls back to -1 when the starting intent carries no "agencyCode" extra, and is sent
     * unchanged to queryReport.
     */
    private int agencyCode;
    //存储cookie
    private String cookie;

    /**
     * Built in onCreate with this activity as its view, so every result comes back through the
     * callbacks below.
     */
    private ReportQueryPresenter presenter;

    /**
     * 初始化视图
     */
    private void initViews(){
        backImage = findViewById(R.id.img_search_meinian_back);
        checkCodeImage = findViewById(R.id.img_search_meinian_check_code);
        nameEdit = findViewById(R.id.et_search_meinian_name);
        pwdEdit = findViewById(R.id.et_search_meinian_pwd);
        checkCodeEdit = findViewById(R.id.et_search_meinian_check_code);
        confirmButton = findViewById(R.id.btn_search_meinian_confirm);

        backImage.setOnClickListener(this);
        checkCodeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_nian_report_search);
        //便捷查询presenter构造
        presenter = new ReportQueryPresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            agencyCode = intent.getIntExtra("agencyCode",-1);
            reportName = intent.getStringExtra("reportName");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always fetches a fresh captcha and
        // cookie rather than reusing the previous pair.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that, until the new image arrives, the field never holds the
                // cookie of the captcha that is being replaced.
                cookie = "";
                presenter.loadCaptcha();
            }
        }).start();
    }

    @Override
    public void hideProgress() {
        //收起进度条
        PromptUtils.dismissProgress();
    }

    @Override
    public void showImage(Bitmap bitmap, String cookie) {
        // A null bitmap is ignored, which leaves the old image shown while the cookie stays
        // cleared.
        if (bitmap != null) {
            Message message = Message.obtain();
            // The value 1 is the only case the handler acts on; the bitmap travels in obj and the
            // cookie in the message's data bundle.
            message.what = 1;
            message.obj = bitmap;
            Bundle bundle = message.getData();
            bundle.putString("cookie",cookie);
            // The handler was created with the no-argument constructor during construction on the
            // main thread, so handleMessage runs there and can touch the ImageView.
            handler.sendMessage(message);
        }
    }

    @Override
    public void showReport(ReportListResEntity item) {
        //查看某一项报告(直接跳转到详细报告页面)
        Intent intent = new Intent(this,ReportDetailActivity.class);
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
        // The list is handed over through the static field because ReportListActivity reads
        // MyApplication.reportList in its onCreate, so it must be set before startActivity.
        MyApplication.reportList = items;
        Intent intent = new Intent(MeiNianReportSearchActivity.this,ReportListActivity.class);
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
            PromptUtils.showToast(MeiNianReportSearchActivity.this,message);
        }
    }

    @Override
    public void showAccountEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            PromptUtils.showToast(MeiNianReportSearchActivity.this,message);
        }
    }

    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            PromptUtils.showToast(MeiNianReportSearchActivity.this,toast);
        }
    }

    @Override
    public void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            PromptUtils.showToast(MeiNianReportSearchActivity.this,tip);
        }
    }

    @Override
    public void showNote(final String note) {
        // The captcha is loaded on a worker thread, so the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(note)) {
                    PromptUtils.showToast(MeiNianReportSearchActivity.this,note);
                }
            }
        });
    }

    /**
     * Applies a delivered captcha: it shows the bitmap and stores the cookie that the confirm
     * button will send. Any other what value is dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkCodeImage.setImageBitmap((Bitmap) msg.obj);
                    Bundle bundle = msg.getData();
                    cookie = bundle.getString("cookie");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_meinian_back:
                finish();
                break;
            case R.id.img_search_meinian_check_code:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cookie = "";
                        presenter.loadCaptcha();
                    }
                }).start();
                break;
            case R.id.btn_search_meinian_confirm:
                // The current text is sent with no local checks; empty fields are left to the
                // presenter, which can report them through showAccountEmpty or showMessage.
                presenter.queryReport(agencyCode,nameEdit.getText().toString(),pwdEdit.getText().toString(),cookie,checkCodeEdit.getText().toString());
                break;
        }
    }
}
