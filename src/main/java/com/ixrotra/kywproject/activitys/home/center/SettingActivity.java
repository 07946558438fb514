/*
 * Settings screen whose back image and three rows are all handled in onClick: back closes the
 * screen, service terms and about-us open their own screens, and quit asks for confirmation.
 * Confirming passes the logout request to a UserPresenter that was built with this activity as its
 * LogoutView. onLoggedOut then wipes the stored login keys and sends the app back to the phone
 * login screen.
 */
package com.ixrotra.kywproject.activitys.home.center;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.presenter.module.user.UserPresenter;
import com.ixrotra.kywproject.presenter.module.user.UserPresenterImpl;
import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.SharedPrefsUtils;
import com.ixrotra.kywproject.view.contract.user.LogoutView;
import com.ixrotra.kywproject.widget.DialogView;

/**
 * Settings screen. Logging out takes two steps: a confirm dialog, then a presenter call made with
 * the device id. The LogoutView callback onLoggedOut then ends the session.
 */
public class SettingActivity extends SwipeFinishActivity implements View.OnClickListener,LogoutView,DialogView.OnDialogListener {
    private RelativeLayout aboutUsLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout quitLayout;
    private ImageView backImage;

    /**
     * Built in onCreate with this activity as its view and detached in onDestroy; confirm is its
     * only other user.
     */
    private UserPresenter settingPresenter;
    private DialogView dialogView;
    @Override
    public void onLoggedOut() {
        // Removes four stored keys (role number, user id, default role and nickname), then opens
        // PhoneActivity and asks AppManager to finish all activities.
        SharedPrefsUtils.remove(SettingActivity.this,"roleNum");
        SharedPrefsUtils.remove(SettingActivity.this,"userID");
        SharedPrefsUtils.remove(SettingActivity.this,"default_role");
        SharedPrefsUtils.remove(SettingActivity.this,"nickname");
        Intent intent=new Intent(SettingActivity.this,PhoneActivity.class);
        startActivity(intent);
        AppManager.finishAll();
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(SettingActivity.this,message);
    }

    /**
     * Left empty, so dismissing the dialog sends no logout request and the screen stays as it was.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void confirm(Object obj) {
        // The dialog's obj argument is ignored; the device id from TelephonyManager is the only
        // value passed to logout.
        TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        settingPresenter.logout(tm.getDeviceId());
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both navigation cases; only those two set its target class, and the
        // other cases leave it unused.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.img_setting_back:
                finish();
                break;
            //用户退出登录
            case R.id.rl_setting_quit:
                // The title is empty; the answer comes back through confirm or cancel because
                // onCreate registered this activity as the dialog's listener.
                dialogView.showDialg(this,"","确定退出吗?");
                break ;
            case R.id.rl_setting_service:
                intent.setClass(this,ServiceTermsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_about_us:
                intent.setClass(this,AboutUsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        aboutUsLayout= findViewById(R.id.rl_setting_about_us);
        serviceLayout= findViewById(R.id.rl_setting_service);
        quitLayout= findViewById(R.id.rl_setting_quit);
        backImage= findViewById(R.id.img_setting_back);
        // The presenter and the dialog listener are set before any click listener, so no tap can
        // reach onClick or confirm while they are still null.
        settingPresenter=new UserPresenterImpl(this);
        dialogView=new DialogView(this);
        dialogView.setOnDialogListener(this);
        aboutUsLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        quitLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity's own teardown runs.
        settingPresenter.detachView();
        super.onDestroy();
    }
}
