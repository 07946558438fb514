/*
 * Queries reports by name, phone number and SMS code. When MyApplication.roles is set, a picker of
 * role nicknames fills the name and asks the presenter for that role's data, which returns through
 * showPhoneNumber. The get-code button asks the presenter for a code, and the presenter starts the
 * 60-second countdown through startCountDown. Confirm checks that the three values are present and
 * then queries with the current user's id. Every query outcome, including a toast, stops the
 * countdown and turns the button into a "重发" button again.
 */
package com.ixrotra.kywproject.activitys.home.search.physical;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.presenter.report.PhoneReportPresenter;
import com.ixrotra.kywproject.presenter.report.PhoneReportPresenterImpl;
import com.ixrotra.kywproject.ui.search.report.view.ReportListPageView;
import com.ixrotra.kywproject.util.CountDownButtonTimer;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号查询：
 * 1.姓名(已绑定的姓名)
 * 2.手机号(用户手机号)
 * 3.验证码
 */

public class PhoneSearchActivity extends SwipeFinishActivity implements TextWatcher, View.OnClickListener, ReportListPageView {

    private ImageView backImage;
    private ImageView selectImage;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button confirmButton;

    /**
     * Created in onCreate after initViews because it needs getCodeButton; it is cancelled on each
     * query outcome and in onDestroy.
     */
    private CountDownButtonTimer countDownTimer;
    /**
     * Stays null when MyApplication.roles is null, which is why the select handler checks it
     * before showing.
     */
    private OptionsPickerView<String> pickerView;
    private InputMethodManager inputMethodManager;

    private String name;
    /**
     * Kept up to date by afterTextChanged on every edit of the phone field and by showPhoneNumber.
     * Both the code request and the query read this field, not the EditText.
     */
    private String phoneNumber;
    private String code;
    private int mctCode;
    private String reportName;

    private PhoneReportPresenter presenter;

    /**
     * Index i holds the nickname of MyApplication.roles.get(i), so one picker index selects both
     * the name and the role.
     */
    private ArrayList<String> nicknames;

    /**
     * 初始化视图
     */
    private void initViews() {
        backImage = findViewById(R.id.img_search_phone_back);
        selectImage = findViewById(R.id.img_search_phone_select);
        nameEdit = findViewById(R.id.et_search_phone_name);
        phoneEdit = findViewById(R.id.et_search_phone_num);
        codeEdit = findViewById(R.id.et_search_phone_code);
        getCodeButton = findViewById(R.id.btn_search_phone_get_code);
        confirmButton = findViewById(R.id.btn_search_phone_confirm);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        if (MyApplication.roles != null) {
            //将昵称信息装入集合
            nicknames = new ArrayList<>();
            for (int i = 0; i < MyApplication.roles.size(); i++) {
                nicknames.add(MyApplication.roles.get(i).getNickname());
            }
            //得到pickerView
            pickerView = new OptionsPickerView<>(this);
            //设置数据
            pickerView.setPicker(nicknames);
            //显示第一条数据,下标
            pickerView.setSelectOptions(0);
            // Non-cyclic, so the wheel stops at the first and last nickname instead of wrapping
            // around.
            pickerView.setCyclic(false);
            pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // The old phone number and code are cleared so they are not sent with a newly
                    // chosen role. Clearing phoneEdit also runs afterTextChanged, which resets
                    // phoneNumber to an empty string.
                    nameEdit.setText("");
                    phoneEdit.setText("");
                    codeEdit.setText("");
                    nameEdit.setText(nicknames.get(options1));
                    name = nicknames.get(options1);
                    // The role at the same index as the chosen nickname; the presenter is expected
                    // to reply with showPhoneNumber.
                    presenter.loadRoleInfo(MyApplication.roles.get(options1));
                }
            });
        }

        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        selectImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_search);
        //便捷查询presenter构造
        presenter = new PhoneReportPresenterImpl(this);
        initViews();
        // 60000 ms in total with a tick every 1000 ms, which gives 60 one-second steps on
        // getCodeButton.
        countDownTimer = new CountDownButtonTimer(60000L,1000L,getCodeButton);
        Intent intent = getIntent();
        if (intent != null) {
            mctCode = intent.getIntExtra("mctCode",-1);
            reportName = intent.getStringExtra("reportName");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the countdown stopped before the activity is torn down.
        presenter.detachView();
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        //收起进度条
        PromptUtils.dismissProgress();
    }

    @Override
    public void showPhoneNumber(long number) {
        //显示手机号
        phoneNumber = String.valueOf(number);
        // Setting the text also triggers afterTextChanged, which stores the same string again and
        // recolours the button.
        phoneEdit.setText(phoneNumber);
    }

    @Override
    public void showReport(ReportListResEntity entity) {
        //查看某一项报告
        Intent intent = new Intent();
        intent.setClass(PhoneSearchActivity.this,ReportDetailActivity.class);
        intent.putExtra("id",entity.getId());
        startActivity(intent);
        // The countdown is stopped and the button restored so that, after returning from the
        // detail screen, a new code can be requested at once.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void showProgress(String message) {
        if (!TextUtils.isEmpty(message)) {
            PromptUtils.showProgress(this,message,false);
        }
    }

    @Override
    public void showReportList(List<ReportListResEntity> list) {
        MyApplication.reportList = list;
        Intent intent = new Intent();
        //跳转到某种体检报告列表
        intent.setClass(PhoneSearchActivity.this,ReportListActivity.class);
        startActivity(intent);
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            phoneNumber = s.toString();
            if (phoneNumber != null && !"".equals(s)) {
                // Only the colour changes; the button stays enabled. For example, 11 characters
                // give the highlight colour (45, 204, 228) and 10 give grey (136, 136, 136).
                if (phoneNumber.length() == 11) {
                    getCodeButton.setTextColor(Color.rgb(45, 204, 228));
                } else {
                    getCodeButton.setTextColor(Color.rgb(136, 136, 136));
                }
            }
        }
    }

    @Override
    public void startCountDown() {
        // Disabled while the timer runs, so repeated taps cannot send more code requests during
        // the countdown.
        getCodeButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            PromptUtils.showToast(PhoneSearchActivity.this,message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void showNoReport() {
        //跳转到无数据页面
        Intent intent = new Intent(PhoneSearchActivity.this,NoReportDataActivity.class);
        startActivity(intent);
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            PromptUtils.showToast(PhoneSearchActivity.this,title);
        }
    }

    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            PromptUtils.showToast(PhoneSearchActivity.this,toast);
        }

        // Unlike showMessage and showTitle, a toast from the presenter also ends the wait, so the
        // user can ask for a new code straight away.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_phone_back:
                finish();
                break;
            case R.id.img_search_phone_select:
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
                if (pickerView != null) {
                    //显示selectView
                    pickerView.show();
                }
                break;
            case R.id.btn_search_phone_get_code:
                // Sends whatever phoneNumber holds at this moment. The 11-character rule above
                // only affects colour, so no length check happens here.
                presenter.requestCode(phoneNumber);
                break;
            case R.id.btn_search_phone_confirm:
                name = nameEdit.getText().toString();
                code = codeEdit.getText().toString();
                // Name is checked before code, and code before the phone number.
                if (name != null && !"".equals(name) && code != null && !"".equals(code) && phoneNumber != null && !"".equals(phoneNumber)) {
                    // Reads MyApplication.currentUser, so a user must already be set when confirm
                    // is pressed with all fields filled.
                    presenter.queryReport(mctCode,phoneNumber,name,MyApplication.currentUser.getUserid(),code);
                } else if (name == null || "".equals(name)) {
                    PromptUtils.showToast(PhoneSearchActivity.this,"请输入姓名");
                } else if (code == null || "".equals(code)) {
                    PromptUtils.showToast(PhoneSearchActivity.this,"请输入验证码");
                } else {
                    PromptUtils.showToast(PhoneSearchActivity.this,"手机号不能为空");
                }
                break;
        }
    }
}
