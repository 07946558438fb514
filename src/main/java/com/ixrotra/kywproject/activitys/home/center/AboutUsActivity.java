/*
 * Static information screen whose only action is the back icon, which finishes the activity. The
 * SwipeFinishActivity base sits under it.
 */
package com.ixrotra.kywproject.activitys.home.center;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;

/**
 * 关于我们界面
 */

public class AboutUsActivity extends SwipeFinishActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView mImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mImgBack = findViewById(R.id.img_about_us_back);
        mImgBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so any other id does nothing.
        switch (v.getId()){
            case R.id.img_about_us_back:
                finish();
                break;
        }
    }
}
