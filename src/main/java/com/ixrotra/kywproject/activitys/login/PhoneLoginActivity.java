/*
 * Runs the verification-code login for the number handed over by PhoneActivity. onCreate sends a
 * code at once and shows the number masked. The activity is the PhoneLoginView for a
 * RegisterPresenterImpl, whose callbacks drive the UI: the loading dialog, the resend countdown on
 * the get-code button, errors, and finally navigation. On success the returned user data is
 * written to SharedPrefsUtils. A role number above 1 then opens HomeActivity; otherwise the
 * profile form opens with the phone number.
 */
package com.ixrotra.kywproject.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.presenter.register.RegisterPresenter;
import com.ixrotra.kywproject.presenter.register.RegisterPresenterImpl;
import com.ixrotra.kywproject.ui.login.view.PhoneLoginView;
import com.ixrotra.kywproject.util.CountDownButtonTimer;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, PhoneLoginView{
    private ImageView img_phone_login_back;
    private Button btn_phone_login_confirm;
    private Button btn_phone_login_getcode;
    private TextView tv_phone_login_num;
    private EditText et_phone_login_code;
    private String phoneNum;
    /**
     * Created in onCreate around the get-code button. startCountDown starts it, and
     * showSendCodeFailed and onDestroy cancel it.
     */
    private CountDownButtonTimer countDownButtonTimer;
    private String code;
    private RegisterPresenter presenter;

    private void initViews(){
        img_phone_login_back = findViewById(R.id.img_phone_login_back);
        tv_phone_login_num = findViewById(R.id.tv_phone_login_num);
        et_phone_login_code = findViewById(R.id.et_phone_login_code);
        btn_phone_login_getcode = findViewById(R.id.btn_phone_login_get_code);
        btn_phone_login_confirm = findViewById(R.id.btn_phone_login_confirm);
    }

    @Override
    public void showLoading() {
        // Not cancelable (false). hideLoading dismisses it through PromptUtils.dismissProgress.
        PromptUtils.showProgress(PhoneLoginActivity.this, "正在登录...", false);
    }

    @Override
    public void showLoginSuccess(int roleNum, int userID, String username,String icon) {
        // These values are stored before navigating, so the next screen can read them from
        // preferences. headicon is written only when the server sent one, so an older value
        // survives a null icon.
        SharedPrefsUtils.put(PhoneLoginActivity.this, "roleNum",roleNum);
        SharedPrefsUtils.put(PhoneLoginActivity.this, "userID",userID);
        SharedPrefsUtils.put(PhoneLoginActivity.this, "username",username);
        if(icon!=null){
            SharedPrefsUtils.put(PhoneLoginActivity.this, "headicon", icon);
        }
        // A roleNum of 2 or more goes to HomeActivity. Any value of 1 or less goes to profile
        // setup, which reads the number back under the "phone" key.
        if(roleNum>1){
            Intent homeIntent = new Intent();
            homeIntent.setClass(PhoneLoginActivity.this, HomeActivity.class);
            startActivity(homeIntent);
        }else{
            Intent profileIntent = new Intent();
            profileIntent.setClass(PhoneLoginActivity.this, RegisterInfoActivity.class);
            profileIntent.putExtra("phone", phoneNum);
            startActivity(profileIntent);
        }
    }

    @Override
    public void showError(String error) {
        PromptUtils.showToast(PhoneLoginActivity.this, error);
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void startCountDown() {
        // Disabling the button also makes the get-code branch of onClick ignore taps, because that
        // branch checks isEnabled.
        btn_phone_login_getcode.setEnabled(false);
        countDownButtonTimer.start();
    }

    @Override
    public void showSendCodeFailed() {
        // Stops the countdown early and re-enables the button labelled for a resend, so the user
        // can request again at once.
        countDownButtonTimer.cancel();
        btn_phone_login_getcode.setEnabled(true);
        btn_phone_login_getcode.setText("重发");
    }

    @Override
    public void showEmptyCode() {
        //验证码不能为空
        PromptUtils.showToast(PhoneLoginActivity.this, "验证码不能为空");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_phone_login_back:
                finish();
                break;
            case R.id.btn_phone_login_get_code:
                // Prevents a second request while the countdown still has the button disabled.
                if(btn_phone_login_getcode.isEnabled()){
                    presenter.sendVerifyCode(phoneNum);
                }
                break;
            case R.id.btn_phone_login_confirm:
                code = et_phone_login_code.getText().toString();
                // The TelephonyManager device id is sent with the typed code and the number. The
                // code is passed through as typed, even when empty.
                String deviceid = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                presenter.login(deviceid,code,phoneNum);
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initViews();
        // The timer is built with 60000 and 1000 and bound to the get-code button.
        countDownButtonTimer = new CountDownButtonTimer(60000,1000,btn_phone_login_getcode);
        // Passes this activity as the view, so the presenter's results arrive through the
        // PhoneLoginView methods above.
        presenter = new RegisterPresenterImpl(this);
        Intent intent = getIntent();
        if(intent != null){
            phoneNum = intent.getStringExtra("phoneNumber");
            // Only a non-null, non-empty number triggers the automatic send and the masking.
            if(phoneNum!=null&&!"".equals(phoneNum)){
                presenter.sendVerifyCode(phoneNum);
                // Needs at least 11 characters. It keeps characters 1–3 and 8–11, so "12345678901"
                // is shown as "123****8901".
                String start = phoneNum.substring(0,3);
                String end = phoneNum.substring(7,11);
                tv_phone_login_num.setText(start+"****"+end);
            }
        }
        btn_phone_login_getcode.setOnClickListener(this);
        btn_phone_login_confirm.setOnClickListener(this);
        img_phone_login_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise tick on against this screen's button after it closes.
        countDownButtonTimer.cancel();
        super.onDestroy();
    }
}
