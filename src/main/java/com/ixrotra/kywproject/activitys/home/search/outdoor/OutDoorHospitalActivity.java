/*
 * Shows the hospitals that the search screen left in the shared MyApplication.hospitals list and
 * opens the report screen for the row the user taps. onItemClick records which row was opened.
 * When the String event "changeStatus" arrives over EventBus, onEventMainThread asks the server
 * for that row's result with the "hospital/getResultById" call. A reply status of 0 sets the row's
 * status to 1 and redraws the list. The event is only received between register in onCreate and
 * unregister in onDestroy.
 */
package com.ixrotra.kywproject.activitys.home.search.outdoor;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.adapter.search.OutDoorHospitalAdapter;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutDoorHospitalActivity extends SwipeFinishActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView listView;
    private ImageView backButton;
    /**
     * Row chosen by the last onItemClick and read again when "changeStatus" arrives. It stays 0
     * until a row is clicked.
     */
    private int clickedPosition;
    /**
     * Taken as is from MyApplication.hospitals, which the search screen sets before it starts this
     * activity.
     */
    private List<OutDoorHospitalEntity> hospitals;
    private OutDoorHospitalAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_out_door_hospital_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_door_hospital);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so registration lasts exactly as long as the
        // activity.
        EventBus.getDefault().register(this);
        hospitals = MyApplication.hospitals;
        listView = findViewById(R.id.lv_out_door_search_hospital);
        backButton = findViewById(R.id.img_out_door_hospital_back);
        adapter = new OutDoorHospitalAdapter(this);
        listView.setAdapter(adapter);
        // A null or empty list leaves the adapter empty and only shows a toast, so the screen
        // still opens with a blank list.
        if(hospitals!=null&&hospitals.size()>0){
            adapter.addItems(hospitals);
            adapter.notifyDataSetChanged();
        }else{
            PromptUtils.showToast(this,"暂无数据");
        }
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 销毁时注销注册的event
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Post具体的事件,执行该事件订阅的方法
     *
     * @param event 订阅的事件
     */
    public void onEventMainThread(String event) {
        // Other String events posted on the default bus reach this method too, so only the exact
        // text "changeStatus" starts the refresh.
        if(event!=null&&!"".equals(event)){
            if("changeStatus".equals(event)){
                LogUtils.print("debug","点击更改的位置-->"+clickedPosition);
                Map<String,Object> params = new HashMap<>();
                // The id is read from adapter.items at clickedPosition, so it refers to the
                // hospital opened last.
                params.put("id",adapter.items.get(clickedPosition).getId());
                HttpUtils.request(ApiConfig.buildApiUrl("hospital/getResultById"), params, new EmptyCommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject output) {
                        try {
                            if(output!=null){
                                // getInt throws JSONException when "status" is missing, and the
                                // catch below only prints it. The row is then left unchanged.
                                int status = output.getInt("status");
                                if(status==0){
                                    // The update happens in the callback, after the request
                                    // returns, and uses clickedPosition as it stands at that
                                    // moment.
                                    adapter.items.get(clickedPosition).setStatus(1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },null);
            }
        }
    }

    /**
     * item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OutDoorHospitalEntity hospital = (OutDoorHospitalEntity) parent.getAdapter().getItem(position);
        // The adapter's item id for the row is stored, not position itself, and it is later used
        // as an index into adapter.items.
        clickedPosition = (int) parent.getAdapter().getItemId(position);
        Intent intent = new Intent(this, HospitalReportActivity.class);
        // The report screen gets the hospital's id and title as extras under "id" and "title". The
        // search screen uses the same keys when it opens a report directly.
        intent.putExtra("id",hospital.getId());
        intent.putExtra("title",hospital.getHospitalTitle());
        startActivity(intent);
    }

}
