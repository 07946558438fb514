/*
 * Base for plain Activity screens: on creation it colours the status bar and adds the instance to
 * AppManager, and it brackets each foreground period with MobclickAgent resume and pause calls.
 */
package com.ixrotra.kywproject.activitys.base;

import android.app.Activity;
import android.os.Bundle;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有普通页面的基类：设置状态栏颜色，登记到 AppManager，并上报页面统计
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.blueColor);
        AppManager.addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call below and runs after the framework's own pause handling.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
