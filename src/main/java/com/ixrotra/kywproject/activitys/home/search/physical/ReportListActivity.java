/*
 * Lists the reports that a search activity stored in MyApplication.reportList before starting this
 * screen. Tapping a row records its position and opens the detail screen with the report's id.
 * While the activity exists it is registered on the default EventBus. A posted
 * "changeReportStatus" string sets the recorded row's status to 0 and refreshes the list, so the
 * row changes when the detail screen reports back.
 */
package com.ixrotra.kywproject.activitys.home.search.physical;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.adapter.search.ReportListAdapter;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.List;

/**
 * 某种体检类型的报告列表
 */

public class ReportListActivity extends SwipeFinishActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    private ListView reportListView;

    private ReportListAdapter adapter;
    /**
     * Read once in onCreate; later assignments to MyApplication.reportList do not reach an open
     * list.
     */
    private List<ReportListResEntity> reports;

    //记录选中的position
    private int selectedPosition;

    /**
     * 初始化视图
     */
    private void initViews() {
        reportListView = findViewById(R.id.lv_report_list);
        backButton = findViewById(R.id.img_report_list_back);

        reportListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        // Registered before any row can be tapped, so a status change posted from the detail
        // screen is delivered here.
        EventBus.getDefault().register(this);
        initViews();
        reports = MyApplication.reportList;
        adapter = new ReportListAdapter(this);
        reportListView.setAdapter(adapter);
        adapter.addItems(reports);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so events posted while the detail screen covers this one
        // are still applied.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String message) {
        // Every other string posted on the bus is ignored.
        if (message != null && !"".equals(message) && "changeReportStatus".equals(message)) {
            LogUtils.print("debug","点击更改的位置-->" + selectedPosition);
            if (adapter != null) {
                //修改本地报告状态
                adapter.items.get(selectedPosition).setStatus(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_report_list_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击某一条目录
        selectedPosition = (int)parent.getAdapter().getItemId(position);
        ReportListResEntity entity = (ReportListResEntity)(parent.getAdapter().getItem(position));
        Intent intent = new Intent(ReportListActivity.this,ReportDetailActivity.class);
        intent.putExtra("id",entity.getId());
        startActivity(intent);
    }
}
