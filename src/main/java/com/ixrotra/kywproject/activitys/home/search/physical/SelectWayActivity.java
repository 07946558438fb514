/*
 * Lets the user choose between a phone-number search and a bound-user search for one agency.
 * Either choice passes the agency code it received on to the next screen.
 */
package com.ixrotra.kywproject.activitys.home.search.physical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;

/**
 * 查看体检报告---选择查询方式
 * 1.手机号查询
 * 2.已绑定用户查询
 */

public class SelectWayActivity extends SwipeFinishActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout phoneWayLayout;
    private RelativeLayout userWayLayout;

    /**
     * Falls back to -1 when the starting intent has no "agencyCode" extra, and is forwarded as is.
     */
    private int agencyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_way);
        phoneWayLayout = findViewById(R.id.rl_select_way_phone);
        userWayLayout = findViewById(R.id.rl_select_way_user);
        backButton = findViewById(R.id.img_select_way_back);
        Intent intent = getIntent();
        if (intent != null) {
            agencyCode = intent.getIntExtra("agencyCode",-1);
        }
        phoneWayLayout.setOnClickListener(this);
        userWayLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built before the switch, so it is also created for the back button, where it is never
        // started.
        Intent intent = new Intent();
        // The code is forwarded under "mctCode", which PhoneSearchActivity reads, and under
        // "agencyCode", which UserSearchActivity reads.
        intent.putExtra("mctCode",agencyCode);
        intent.putExtra("agencyCode",agencyCode);
        switch (v.getId()) {
            case R.id.rl_select_way_phone:
                //手机号查询
                intent.setClass(this,PhoneSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_select_way_user:
                //用户查询
                intent.setClass(this,UserSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_select_way_back:
                finish();
                break;
        }
    }
}
