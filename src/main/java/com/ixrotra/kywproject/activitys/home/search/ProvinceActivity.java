/*
 * First step of the search flow: lists the provinces for checkup centres or outpatient hospitals
 * and opens the city list for the picked one. onCreate reads only the mode from the intent. It
 * creates that mode's adapter and asks the presenter to load provinces from the mode's endpoint
 * path. Results come in through the ProvinceSearchView callbacks. A tap sends the province name,
 * province code and the same mode to CityActivity, and onDestroy detaches this view from the
 * presenter.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.adapter.search.ProvinceAdapter;
import com.ixrotra.kywproject.adapter.search.ProvinceByOutAdapter;
import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;
import com.ixrotra.kywproject.presenter.search.ProvincePresenterImpl;
import com.ixrotra.kywproject.ui.search.view.ProvinceSearchView;
import com.ixrotra.kywproject.presenter.search.ProvincePresenter;
import com.ixrotra.kywproject.util.PromptUtils;

import java.util.List;

public class ProvinceActivity extends SwipeFinishActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ProvinceSearchView {

    private ListView provinceListView;
    private ImageView backButton;

    private ProvinceAdapter reportAdapter;
    private ProvincePresenter presenter;
    private ProvinceByOutAdapter outAdapter;
    /**
     * "report_s" for checkups or "out_s" for outpatient. It decides which adapter exists and which
     * branch each tap takes; any other value leaves both adapters null.
     */
    private String reportOrOut;

    private void initViews() {
        provinceListView = findViewById(R.id.lv_search_province);
        backButton = findViewById(R.id.img_search_province_back);
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showProgress(String message) {
        PromptUtils.showProgress(this, message, false);
    }

    @Override
    public void showProvinceList(List<ProvinceResEntity> provinceList) { //体检省份
        // Clearing before adding means the list holds only the latest result.
        reportAdapter.clearItems();
        reportAdapter.addItems(provinceList);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(this, message);
    }

    @Override
    public void showOutProvinceList(List<ProvinceByOutResEntity> outList) {//门诊省份
        outAdapter.clearItems();
        outAdapter.addItems(outList);
        outAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_province_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);

        initViews();
        presenter = new ProvincePresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The mode comes from the caller and is passed unchanged down to the city and hospital
            // screens.
            reportOrOut = intent.getStringExtra("reportOrOut");//获取 从哪儿点击的 体检/门诊
            if ("report_s".equals(reportOrOut)) { //在体检里头
                reportAdapter = new ProvinceAdapter(this);
                // The adapter is attached before the load, because the province callbacks write
                // into it and it is null until here.
                provinceListView.setAdapter(reportAdapter);
                reportAdapter.notifyDataSetChanged();
                // Checkup provinces come from the agency endpoint, and outpatient provinces from
                // the hospital endpoint.
                presenter.loadProvinces(reportOrOut, "agency/newGetAgency");
            } else if ("out_s".equals(reportOrOut)) {  //在门诊里头      一级列表
                outAdapter = new ProvinceByOutAdapter(this);
                provinceListView.setAdapter(outAdapter);
                outAdapter.notifyDataSetChanged();
                presenter.loadProvinces(reportOrOut, "hospital/getHospital");
            }
        }

        backButton.setOnClickListener(this);
        provinceListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the framework teardown in super.onDestroy. CityActivity and
        // HospitalActivity make no such call.
        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("report_s".equals(reportOrOut)) {  //处理体检
            // The item id is used as an index into items, so this relies on the adapter returning
            // list positions as ids. For example, position 0 reaches items.get(0) only if
            // getItemId(0) is 0.
            long itemId = reportAdapter.getItemId(position);
            ProvinceResEntity provinceResEntity = reportAdapter.items.get((int) itemId);
            // In checkup mode a null entry is skipped and nothing opens; the outpatient branch has
            // no such check.
            if (provinceResEntity != null) {
                // Checkup entities supply the province values as parent name and parent code.
                // Outpatient entities supply them as province and procode, and both are sent under
                // the same extra keys.
                Intent cityIntent = new Intent(this, CityActivity.class);
                //获取parentName & 获取parentCode
                cityIntent.putExtra("province", provinceResEntity.getParentName());
                cityIntent.putExtra("procode", provinceResEntity.getParentCode());
                // The mode is written as a literal rather than copied from reportOrOut; inside
                // this branch the two are equal.
                cityIntent.putExtra("reportOrOut", "report_s");
                startActivity(cityIntent);
            }
        } else if ("out_s".equals(reportOrOut)) {    //处理门诊
            long itemId = outAdapter.getItemId(position);
            ProvinceByOutResEntity outResEntity = outAdapter.items.get((int) itemId);
            Intent cityIntent = new Intent(this, CityActivity.class);
            cityIntent.putExtra("province", outResEntity.getProvince());
            cityIntent.putExtra("procode", outResEntity.getProcode());
            cityIntent.putExtra("reportOrOut", "out_s");
            startActivity(cityIntent);
        }
    }
}
