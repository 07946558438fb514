/*
 * Lists the report persons held in MyApplication.reportPersons. A tapped row puts that row's
 * summary and detail list into MyApplication and opens ReportDetailActivity. When
 * "changeReportStatus" arrives on the default EventBus, it sets the last tapped row's status to 1
 * and refreshes the list. The index of a row is used in persons, summaries and detailLists alike,
 * so the three lists must be aligned.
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
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.adapters.search.ReportListAdapter;
import com.ixrotra.kywproject.entity.search.ReportPerson;
import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;
import com.ixrotra.kywproject.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReportListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView reportList;
	private ImageView backButton;
	/**
	 * Written by onItemClick and read by onEventMainThread to pick the row to mark. It is 0 before
	 * any tap.
	 */
	private int selectedPosition;

	private ReportListAdapter adapter;

	private List<ReportSummary> summaries;
	private List<List<ReportDetailInfo>> detailLists;
	private List<ReportPerson> persons;

	private void initViews() {
		reportList = findViewById(R.id.activity_report_list_list);
		backButton = findViewById(R.id.activity_report_list_back_button);

		reportList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.activity_report_list_back_button:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_list);
		// Registered here and unregistered in onDestroy, so string events reach this screen only
		// while it exists.
		EventBus.getDefault().register(this);

		initViews();

		// All three lists are read once at creation. persons must be non-null because toString is
		// called on it immediately.
		detailLists = MyApplication.reportDetailLists;
		summaries = MyApplication.reportSummaries;
		persons = MyApplication.reportPersons;
		LogUtils.debug("debug", persons.toString());
		adapter = new ReportListAdapter(this);
		reportList.setAdapter(adapter);
		adapter.setDataList(persons);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String msg) {
		if (msg != null && !"".equals(msg)) {
			if ("changeReportStatus".equals(msg)) {
				LogUtils.debug("debug", "点击更改的位置-->" + selectedPosition);
				if (adapter != null) {
					// Marks the last tapped row with status 1, then redraws the list so the change
					// shows.
					adapter.dataList.get(selectedPosition).setStatus(1);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's item id is the index used in both summaries and detailLists, so both must
		// have an entry at that index.
		selectedPosition = (int) parent.getAdapter().getItemId(position);

		MyApplication.selectedReportSummary = summaries.get(selectedPosition);
		MyApplication.selectedReportDetails = detailLists.get(selectedPosition);
		startActivity(new Intent(this, ReportDetailActivity.class));
	}

}
