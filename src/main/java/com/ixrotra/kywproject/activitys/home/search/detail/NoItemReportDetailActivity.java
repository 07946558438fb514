/*
 * Shows the name of one DetailInfoItem passed in the Intent under "item", and closes when the back
 * image is tapped.
 */
package com.ixrotra.kywproject.activitys.home.search.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;

/**
 * 综合类数据详情界面
 */

public class NoItemReportDetailActivity extends SwipeFinishActivity implements View.OnClickListener{
    private ImageView backImage;
    private TextView nameText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_item_report_detail);
        backImage = findViewById(R.id.img_no_item_report_detail_back);
        nameText = findViewById(R.id.tv_no_item_report_detail_name);
        Intent intent = getIntent();
        // If the extra is absent the cast yields null. In that case, as with a null or empty
        // tariffName, the name view keeps whatever text its layout sets.
        DetailInfoItem itemBean = (DetailInfoItem)intent.getSerializableExtra("item");
        if(itemBean != null){
            String name = itemBean.tariffName;
            if(!TextUtils.isEmpty(name)){
                nameText.setText(name);
            }
        }
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click finishes the activity; only backImage has this listener.
        finish();
    }
}
