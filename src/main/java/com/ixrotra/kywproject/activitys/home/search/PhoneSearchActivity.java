/*
 * Queries reports by phone: the name, the phone, the SMS code and an mctCode from the launching
 * intent are posted to "agency/getJson" for PhoneReportCallback. The role picker and the card
 * lookup work as in the outpatient search, through PhoneRoleSelectListener and
 * PhoneRoleMedicalCallback. The phone number comes only from the text watcher. The send-code
 * button disables itself and runs a 60-second CountDownButtonTimer that onCreate creates after
 * initViews.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.UrlConfig;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.search.ReportPerson;
import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;
import com.ixrotra.kywproject.utils.CountDownButtonTimer;
import com.ixrotra.kywproject.utils.HttpUtils;
import com.ixrotra.kywproject.utils.LogUtils;
import com.ixrotra.kywproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ImageView closeButton;
    private ImageView roleSelectButton;// 角色选择器
    EditText nameEdit;
    EditText phoneEdit;
    EditText verifyCodeEdit;
    Button sendCodeButton;// 获取验证码
    private Button queryButton;// 查询
    String phone;// 手机号
    CountDownButtonTimer countDownTimer;// 倒计时
    String name;// 姓名
    private String verifyCode;

    private OptionsPickerView<String> rolePicker;// 角色选择
    ArrayList<String> roleNames;
    int reportCount;
    private InputMethodManager inputMethodManager;
    ReportSummary selectedSummary;
    ReportPerson selectedPerson;
    List<ReportDetailInfo> selectedDetails;
    /**
     * These three lists start empty rather than null, so code reading them before any data arrives
     * sees size 0.
     */
    List<ReportSummary> summaries = new ArrayList<>();
    List<List<ReportDetailInfo>> detailLists = new ArrayList<>();
    List<ReportPerson> persons = new ArrayList<>();
    /**
     * Read from the "mctCode" intent extra, defaulting to -1 when absent. queryReport sends
     * nothing while it is negative.
     */
    private int mctCode;

    private void initViews() {
        closeButton = findViewById(R.id.activity_phone_search_close_buttom);
        roleSelectButton = findViewById(R.id.activity_phone_search_role_selector_button);
        nameEdit = findViewById(R.id.activity_phone_search_name_edit);
        phoneEdit = findViewById(R.id.activity_phone_search_contact_phone_edit);
        verifyCodeEdit = findViewById(R.id.activity_phone_search_verify_code_edit);
        sendCodeButton = findViewById(R.id.activity_phone_search_send_code_button);
        queryButton = findViewById(R.id.activity_phone_search_contact_query_button);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // When roles is null, no picker is built, and the role button then only hides the
        // keyboard.
        if (MyApplication.roles != null) {
            roleNames = new ArrayList<>();
            for (int i = 0; i < MyApplication.roles.size(); i++) {
                roleNames.add(MyApplication.roles.get(i).getNickname());
            }
            // 实例化pickerView
            rolePicker = new OptionsPickerView<String>(this);
            rolePicker.setPicker(roleNames);
            rolePicker.setSelectOptions(0);
            rolePicker.setCyclic(false);
            rolePicker.setOnoptionsSelectListener(new PhoneRoleSelectListener(this));
        }

        sendCodeButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        roleSelectButton.setOnClickListener(this);
    }


    /**
     * 加载角色的就诊卡信息
     */
    final void loadRoleMedicalInfo(RoleBriefInfo role) {
        if (role != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("roleid", role.getRoleid());
            HttpUtils.request(UrlConfig.getUrl("casuserroleapi/getRoleMedicalInfo"), params,
                    new PhoneRoleMedicalCallback(this), null);
        }
    }


    /**
     * 报告查询
     */
    private void queryReport() {
        // There are two silent guards: mctCode must be at least 0 and a user must be logged in. If
        // either fails, no request is made and no message is shown.
        if (mctCode > -1) {
            if (MyApplication.user != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("mctCode", mctCode);
                params.put("phone", phone);// 用户手机号
                params.put("name", name);// 姓名
                params.put("userid", MyApplication.user.getUserid());// 登陆人id
                params.put("code", verifyCode);// 验证码
                LogUtils.debug("debug", "手机查报告请求参数-->" + params.keySet());
                HttpUtils.request(UrlConfig.getUrl("agency/getJson"), params,
                        new PhoneReportCallback(this), null);
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Only emptiness is checked here, so any non-empty text, whatever its length or format, is
        // sent as the recipient.
        if (phone != null && !"".equals(phone)) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sendto", phone);
            params.put("action", "select");

            // The button is disabled and the countdown started before the request, so repeated
            // taps cannot fire more codes while it runs.
            sendCodeButton.setEnabled(false);

            countDownTimer.start();

            HttpUtils.request(UrlConfig.getUrl("casapi/sendcode"), params,
                    new PhoneSendCodeCallback(this), null);
        } else {
            // On an empty phone, the button and timer are left in their current state.
            ToastUtils.show(this, "手机号不能为空");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            phone = editable.toString();
            if (phone != null && !"".equals(editable)) {
                // Exactly 11 characters colours the send button's text blue (45, 204, 228). Any
                // other length, including empty, colours it grey (136, 136, 136).
                if (phone.length() == 11) {
                    sendCodeButton.setTextColor(Color.rgb(45, 204, 228));
                } else {
                    sendCodeButton.setTextColor(Color.rgb(136, 136, 136));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_search_close_buttom:
                finish();
                break;
            case R.id.activity_phone_search_send_code_button:// 获取验证码

                sendVerifyCode();

                break;
            case R.id.activity_phone_search_contact_query_button:// 查询

                // Only the name and the code are read here. phone comes from afterTextChanged, so
                // it stays null until the phone field has been edited.
                name = nameEdit.getText().toString();
                verifyCode = verifyCodeEdit.getText().toString();

                // All three values must be non-empty to query. Otherwise the toast names the first
                // missing item in the order name, code, phone. For example, a filled name and code
                // with an untouched phone field gives the phone-empty toast.
                if (name != null && !"".equals(name) && verifyCode != null
                        && !"".equals(verifyCode) && phone != null
                        && !"".equals(phone)) {
                    queryReport();
                } else {
                    if (name != null && !"".equals(name)) {
                        if (verifyCode != null && !"".equals(verifyCode)) {
                            ToastUtils.show(this, "手机号不能为空");
                        } else {
                            ToastUtils.show(this, "请输入验证码");
                        }
                    } else {
                        ToastUtils.show(this, "请输入姓名");
                    }
                }
                break;
            case R.id.activity_phone_search_role_selector_button:// 角色选择器

                // 取消软键盘
                inputMethodManager.hideSoftInputFromWindow(
                        nameEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(
                        verifyCodeEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(
                        phoneEdit.getWindowToken(), 0);

                // rolePicker is null when MyApplication.roles was null, so the tap then only hides
                // the keyboard.
                if (rolePicker != null) {
                    rolePicker.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_search);

        initViews();

        countDownTimer = new CountDownButtonTimer(60000L, 1000L,
                sendCodeButton);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, which blocks queryReport.
            mctCode = intent.getIntExtra("mctCode", -1);
        }
    }

}
