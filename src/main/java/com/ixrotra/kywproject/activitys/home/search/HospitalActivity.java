/*
 * Third step of the search flow: lists checkup centres or outpatient hospitals for one city and
 * routes a tap to the matching search screen. onCreate reads the province code, city code and mode
 * from the intent, sets the title to fit the mode, creates that mode's adapter and asks the
 * presenter to load from the mode's endpoint path. Results come in through the HospitalSearchView
 * callbacks, which either empty a list by type or replace its contents. In checkup mode, the
 * tapped entry's query status and brand id decide which search activity opens and under which
 * extra key the id travels.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.outdoor.OutDoorSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.MeiNianReportSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.PhoneSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.UserSearchActivity;
import com.ixrotra.kywproject.adapter.search.HospitalAdapter;
import com.ixrotra.kywproject.adapter.search.OutSearchHospitalAdapter;
import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.entity.search.OutSearchHospitalResEntity;
import com.ixrotra.kywproject.presenter.search.HospitalPresenterImpl;
import com.ixrotra.kywproject.presenter.search.HospitalPresenter;
import com.ixrotra.kywproject.ui.search.view.HospitalSearchView;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

/**
 * 医院/体检中心列表 页
 */

public class HospitalActivity extends SwipeFinishActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HospitalSearchView {

    private ListView hospitalListView;
    private ImageView backButton;
    private TextView titleView;

    private HospitalAdapter reportAdapter;
    private HospitalPresenter presenter;
    private OutSearchHospitalAdapter outAdapter;

    /**
     * Both codes default to -1 when their extra is absent. CityActivity sends procode only in
     * outpatient mode, so in checkup mode it arrives here as -1.
     */
    private int procode;
    private int citycode;
    /**
     * "report_s" or "out_s"; any other value, null included, leaves both adapters null and starts
     * no load.
     */
    private String reportOrOut;

    private int pageNumber;

    public HospitalActivity() {
        pageNumber = 1;
    }

    private void initViews() {
        hospitalListView = findViewById(R.id.lv_search_hospital);
        backButton = findViewById(R.id.img_search_hospital_back);
        titleView = findViewById(R.id.tv_hospital_title);
    }


    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    /**
     * type picks which list to empty: 1 the checkup list, 2 the outpatient list. Any other value
     * leaves both as they are.
     */
    @Override
    public void clearList(int type) {
        if (type == 1) {
            reportAdapter.clearItems();
            reportAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            outAdapter.clearItems();
            outAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress(String message) {
        // Unlike CityActivity, showing progress does not empty the list here; emptying is done
        // through clearList.
        PromptUtils.showProgress(this, message, false);
    }

    @Override
    public void showHospitalList(List<HospitalResEntity> hospitalList) { //医院列表
        // Clearing before adding means the list shows only the latest result.
        reportAdapter.clearItems();
        reportAdapter.addItems(hospitalList);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(this, message);
    }

    @Override
    public void showOutHospitalList(List<OutSearchHospitalResEntity> outHospitalList) {
        outAdapter.clearItems();
        outAdapter.addItems(outHospitalList);
        outAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_hospital_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);

        initViews();
        presenter = new HospitalPresenterImpl(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Read before the mode branch because both loads pass the two codes to the presenter.
            procode = intent.getIntExtra("procode", -1);
            citycode = intent.getIntExtra("citycode", -1);
            reportOrOut = intent.getStringExtra("reportOrOut");
            //判断是从体检还是门诊跳转过来的
            if ("report_s".equals(reportOrOut)) {       //体检
                titleView.setText("体检中心");
                reportAdapter = new HospitalAdapter(this);
                // The adapter is attached before the load starts, because the list callbacks write
                // into it.
                hospitalListView.setAdapter(reportAdapter);
                // Checkup mode loads from the agency endpoint, and outpatient mode from the
                // hospital endpoint. Both pass the province and city codes.
                presenter.loadHospitals(reportOrOut, procode, citycode, "agency/newGetAgency");
            } else if ("out_s".equals(reportOrOut)) {   //门诊
                titleView.setText("就诊医院");
                outAdapter = new OutSearchHospitalAdapter(this);
                hospitalListView.setAdapter(outAdapter);
                presenter.loadHospitals(reportOrOut, procode, citycode, "hospital/getHospital");
            }
        }

        hospitalListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // One intent is filled in by whichever branch applies and started at the end. Only the
        // special-brand case starts its own intent and returns early.
        Intent toSearch = new Intent();

        if ("report_s".equals(reportOrOut)) {
            // The item id serves as an index into items, so this relies on the adapter returning
            // list positions as ids.
            long itemId = reportAdapter.getItemId(position);
            HospitalResEntity hospital = reportAdapter.items.get((int) itemId);
            // The brand id travels under a key that depends on the target: mctCode for the phone
            // search, agencyCode for the user search and the separate report search.
            int brandId = hospital.getBrandId();                            //对应查询中的参数
            toSearch.putExtra("reportName", hospital.getBrandName()); //传递医院的/体检中心参数
            // A query status of 0 sends the user to the phone-number search.
            if (0 == hospital.getQueryStatus()){
                toSearch.putExtra("mctCode", brandId);
                toSearch.setClass(this, PhoneSearchActivity.class);
            } else if (1 == hospital.getQueryStatus()){
                // One brand id has its own report search screen. Returning here stops the shared
                // toSearch intent from also being started.
                if (318969 == brandId){
                    Intent toMeiNian = new Intent(this, MeiNianReportSearchActivity.class);
                    toMeiNian.putExtra("agencyCode", brandId);
                    startActivity(toMeiNian);
                    return;
                }
                // A query status of 1 with any other brand id opens the user search.
                toSearch.putExtra("agencyCode", brandId);
                toSearch.setClass(this, UserSearchActivity.class);
            }
        } else if ("out_s".equals(reportOrOut)) {
            // Outpatient mode opens the outdoor search with no extras, so no data about the tapped
            // hospital is passed on.
            toSearch.setClass(this, OutDoorSearchActivity.class);
        }
        startActivity(toSearch);
    }
}
