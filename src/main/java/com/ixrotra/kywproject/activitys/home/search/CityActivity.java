/*
 * Second step of the search flow: shows the cities of one province, either for checkup centres or
 * for outpatient hospitals, and opens the hospital list for the picked city. onCreate reads the
 * province name, province code and mode from the intent. It creates the one adapter that suits
 * that mode and asks the presenter to load cities from the mode's endpoint path. Results come in
 * through the CitySearchView callbacks, which refill that adapter. A tap passes the same mode
 * string on, so the next screen stays in the same branch.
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
import com.ixrotra.kywproject.adapter.search.CityAdapter;
import com.ixrotra.kywproject.adapter.search.CityByOutAdapter;
import com.ixrotra.kywproject.entity.search.CityByOutResEntity;
import com.ixrotra.kywproject.entity.search.CityResEntity;
import com.ixrotra.kywproject.presenter.search.CityPresenterImpl;
import com.ixrotra.kywproject.presenter.search.CityPresenter;
import com.ixrotra.kywproject.ui.search.view.CitySearchView;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

public class CityActivity extends SwipeFinishActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CitySearchView {

    private ImageView backButton;
    private TextView provinceNameView;
    private ListView cityListView;

    /**
     * Province code from the intent, or -1 when the extra is absent. It goes to the presenter, and
     * in outpatient mode only it is also passed on to the hospital screen.
     */
    private int procode;
    private String province;

    private CityAdapter reportAdapter;
    private CityByOutAdapter outAdapter;
    private CityPresenter presenter;
    /**
     * Mode string: "report_s" for checkups or "out_s" for outpatient. Any other value, null
     * included, means no adapter is created and no load starts. Every check compares the constant
     * first, so a null mode never throws.
     */
    private String reportOrOut;

    private void initViews() {
        backButton = findViewById(R.id.img_search_city_back);
        cityListView = findViewById(R.id.lv_search_city);
        provinceNameView = findViewById(R.id.tv_search_city_name);
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showProgress(String message) {
        // Empties the current mode's list before the dialog appears, so rows from an earlier load
        // are not shown while a new one runs.
        if ("report_s".equals(reportOrOut)) {
            reportAdapter.clearItems();
            reportAdapter.notifyDataSetChanged();
        } else if ("out_s".equals(reportOrOut)) {
            outAdapter.clearItems();
            outAdapter.notifyDataSetChanged();
        }

        PromptUtils.showProgress(this, message, false);
    }

    @Override
    public void showCityList(List<CityResEntity> cityList) {
        // Clearing first means the list holds only the latest result rather than adding to earlier
        // rows.
        reportAdapter.clearItems();
        reportAdapter.addItems(cityList);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(this, message);
    }

    @Override
    public void showOutCityList(List<CityByOutResEntity> cityList) {
        outAdapter.clearItems();
        outAdapter.addItems(cityList);
        outAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_city_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        initViews();
        // Created before the intent is read because both mode branches below call it.
        presenter = new CityPresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null){
            province = intent.getStringExtra("province");
            procode = intent.getIntExtra("procode", -1);
            reportOrOut = intent.getStringExtra("reportOrOut");

            if ("report_s".equals(reportOrOut)) {   //体检
                // The adapter is attached before the load starts, because showCityList writes into
                // reportAdapter and that field is still null until here.
                reportAdapter = new CityAdapter(this);
                cityListView.setAdapter(reportAdapter);
                reportAdapter.notifyDataSetChanged();
                // Checkup mode loads from the agency endpoint. The outpatient branch below uses
                // the hospital endpoint with the same mode and province code.
                presenter.loadCities(reportOrOut, procode, "agency/newGetAgency");
            } else if ("out_s".equals(reportOrOut)) { //门诊
                outAdapter = new CityByOutAdapter(this);
                cityListView.setAdapter(outAdapter);
                outAdapter.notifyDataSetChanged();
                presenter.loadCities(reportOrOut, procode, "hospital/getHospital");
            }
        }

        // A missing or empty province name shows a fixed fallback label instead; for example, an
        // intent without "province" shows "未知区域".
        if (province != null && !"".equals(province)) {
            provinceNameView.setText(province);
        } else {
            provinceNameView.setText("未知区域");
        }

        backButton.setOnClickListener(this);
        cityListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if ("report_s".equals(reportOrOut)) {   //体检
            // The item id is used as an index into items, so this relies on the adapter returning
            // list positions as ids. For example, position 2 reaches items.get(2) only if
            // getItemId(2) returns 2.
            long itemId = reportAdapter.getItemId(position);
            CityResEntity city = reportAdapter.items.get((int) itemId);
            Intent toHospital = new Intent(this, HospitalActivity.class);
            // Checkup mode passes on only the city code, so HospitalActivity reads procode as its
            // default -1. The outpatient branch also sends procode.
            toHospital.putExtra("citycode", city.getCityCode());
            toHospital.putExtra("reportOrOut", "report_s");
            startActivity(toHospital);
        } else if ("out_s".equals(reportOrOut)) { //门诊
            long itemId = outAdapter.getItemId(position);
            CityByOutResEntity city = outAdapter.items.get((int) itemId);
            Intent toHospital = new Intent(this, HospitalActivity.class);
            toHospital.putExtra("citycode", city.getCityCode());
            toHospital.putExtra("procode", procode);
            toHospital.putExtra("reportOrOut", "out_s");
            startActivity(toHospital);
        }
    }
}
