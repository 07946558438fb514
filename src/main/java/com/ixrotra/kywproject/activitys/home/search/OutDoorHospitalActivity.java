/*
 * Shows the outpatient hospital results stored in MyApplication.outDoorHospitals as a list and
 * opens HospitalReportActivity for a tapped row. It also re-queries one row's result when a
 * "changeStatus" string arrives on the default EventBus. onCreate registers with the bus and fills
 * the adapter, and onDestroy unregisters. onItemClick records selectedPosition, and the bus
 * handler later uses it to choose which row's id to send.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.UrlConfig;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.adapters.search.OutDoorHospitalAdapter;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.utils.HttpUtils;
import com.ixrotra.kywproject.utils.LogUtils;
import com.ixrotra.kywproject.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutDoorHospitalActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView hospitalList;
	private ImageView backButton;
	private List<OutDoorHospitalEntity> hospitals;

	OutDoorHospitalAdapter adapter;
	/**
	 * Row index written by onItemClick from the adapter's item id and read by onEventMainThread.
	 * It is 0 before any tap, so an early event sends the first row's id.
	 */
	int selectedPosition;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.activity_out_door_hospital_backbutton:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_out_door_hospital);

		// Paired with the unregister in onDestroy, so the bus stops delivering strings once this
		// screen is gone.
		EventBus.getDefault().register(this);

		hospitals = MyApplication.outDoorHospitals;

		hospitalList = findViewById(R.id.activity_out_door_hospital_list);
		backButton = findViewById(R.id.activity_out_door_hospital_backbutton);

		adapter = new OutDoorHospitalAdapter(this);
		hospitalList.setAdapter(adapter);

		// A null or empty list leaves the adapter with no data, and the user only sees the no-data
		// toast.
		if (hospitals != null && hospitals.size() > 0) {

			adapter.setDataList(hospitals);
			adapter.notifyDataSetChanged();

		} else {
			ToastUtils.show(this, "暂无数据");
		}
		backButton.setOnClickListener(this);
		hospitalList.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 订阅方法，当接收到事件的时候，会调用该方法
	public void onEventMainThread(String msg) {
		if (msg != null && !"".equals(msg)) {
			// Only the exact string "changeStatus" starts a request; every other non-empty string
			// posted on the bus is ignored here.
			if ("changeStatus".equals(msg)) {

				LogUtils.debug("debug", "点击更改的位置-->" + selectedPosition);

				Map<String, Object> params = new HashMap<>();
				// Uses the id of the row last tapped. HospitalResultByIdCallback handles the
				// response of "hospital/getResultById".
				params.put("id", adapter.dataList.get(selectedPosition).getId());
				HttpUtils.request(UrlConfig.getUrl("hospital/getResultById"), params,
						new HospitalResultByIdCallback(OutDoorHospitalActivity.this), null);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OutDoorHospitalEntity hospital = (OutDoorHospitalEntity) parent.getAdapter()
				.getItem(position);
		// The adapter's item id, not the raw position, becomes the index that onEventMainThread
		// later uses in adapter.dataList.
		selectedPosition = (int) parent.getAdapter().getItemId(position);
		Intent intent = new Intent(this, HospitalReportActivity.class);
		intent.putExtra("id", hospital.getId());
		intent.putExtra("title", hospital.getHospitalTitle());
		startActivity(intent);
	}

}
