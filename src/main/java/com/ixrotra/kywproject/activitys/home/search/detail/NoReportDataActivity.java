/*
 * Static empty-report screen: it inflates its layout and registers this activity as the click
 * listener of the back image and the confirm button.
 */
package com.ixrotra.kywproject.activitys.home.search.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;

/**
 * 报告无数据界面
 */

public class NoReportDataActivity extends SwipeFinishActivity implements View.OnClickListener{
    //报告返回按钮
    private ImageView backImage;
    private Button confirmButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_report_data);
        backImage = findViewById(R.id.img_no_report_back);
        confirmButton = findViewById(R.id.btn_no_report_confirm);
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views do the same thing, closing the screen; a click from any other id
        // falls through with no effect.
        switch (v.getId()){
            case R.id.img_no_report_back:
                finish();
                break;
            case R.id.btn_no_report_confirm:
                finish();
                break;
        }
    }
}
