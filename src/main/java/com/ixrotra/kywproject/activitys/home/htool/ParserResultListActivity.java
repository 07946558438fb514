/*
 * Lists the interpretation results carried in a ParserReqEntity passed as the "data" extra, and
 * opens ParserResultDetailActivity for a tapped row. onCreate must set request before initViews
 * runs, because initViews copies the request's result list into results, which backs
 * ParserResultAdapter. A non-selectable footer is added below the rows.
 */
package com.ixrotra.kywproject.activitys.home.htool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.adapter.home.common.ParserResultAdapter;
import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;
import com.ixrotra.kywproject.entity.home.htool.ParserResultEntity;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解读结果列表
 */

public class ParserResultListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backImage;
    private ListView listView;
    private ParserResultAdapter adapter;
    private List<ParserResultEntity> results;   //结果列表
    private TextView titleText;
    private ParserReqEntity request;

    private void initViews() {
        backImage = findViewById(R.id.img_parser_result_list_back);
        listView = findViewById(R.id.lv_parser_result_list);
        titleText = findViewById(R.id.tv_parser_result_list_title);
        View footView = LayoutInflater.from(this).inflate(R.layout.activity_parser_result_warn, null);
        results = new ArrayList<>();
        // A null request, or a null or empty result list, leaves results empty, so only the footer
        // is shown.
        if (request != null && request.getJkgjResultPros() != null && request.getJkgjResultPros().size() > 0) {
            results.addAll(request.getJkgjResultPros());
        }
        adapter = new ParserResultAdapter(this, results);
        // Added before setAdapter, which older Android versions require for footers. Passing false
        // as isSelectable keeps footer taps from reaching onItemClick.
        listView.addFooterView(footView, null, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_parser_result_list_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parser_result_list);
        //获取传递来的数据
        request = (ParserReqEntity) getIntent().getSerializableExtra("data");
        LogUtils.print("debug", "解读详情收到数据-->" + request);
        initViews();
        if(request!=null)
        titleText.setText(request.getName());
    }


    /**
     * 点击条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is taken from the list itself, so it covers the footer wrapping, and row
        // positions map to the right result.
        ParserResultEntity item = (ParserResultEntity) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, ParserResultDetailActivity.class);
        // The entity travels as a Serializable under "item", so the detail page takes its
        // indicator branch.
        intent.putExtra("item",item);
        startActivity(intent);
    }
}
