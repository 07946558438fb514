/*
 * Shows the diseases that match a search text passed in under the "searchContent" extra. onCreate
 * reads the text, uses it as the title and as the adapter keyword, then asks the presenter for
 * related diseases. Results arrive through showAboutDiseases and are appended to the list. Tapping
 * a row opens the disease detail screen with that row's name and id.
 */
package com.ixrotra.kywproject.activitys.home.cyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.adapter.home.cyclopedia.SearchResultAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;
import com.ixrotra.kywproject.presenter.cyclopedia.AboutDiseasePresenterImpl;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.view.contract.cyclopedia.SearchView;

import java.util.List;

public class CycSearchResultActivity extends BaseActivity implements View.OnClickListener,SearchView {
    private ImageView backButton;
    private TextView titleView;
    private ListView resultList;
    private SearchResultAdapter adapter;

    private AboutDiseasePresenterImpl presenter;
    /**
     * Text taken from the launching intent. It stays null when there is no intent, and it is
     * passed to the presenter as it is.
     */
    private String searchContent;

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showProgress(String msg) {
        PromptUtils.showProgress(this,msg,false);
    }

    @Override
    public void showAboutDiseases(List<AboutDiseaseEntity> list) {
        // Appends instead of replacing, so each delivery adds to the rows already shown.
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        PromptUtils.showToast(this,msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyc_search_result);
        initViews();
        Intent intent=getIntent();
        // The keyword and title are set only when an intent is present; the fetch below runs
        // either way.
        if(intent != null) {
            searchContent= intent.getStringExtra("searchContent");
            // The keyword is set before any results arrive, so every row is drawn with it.
            adapter.setKeyword(searchContent);
            titleView.setText(searchContent);
        }
        // The presenter is created after initViews, so the adapter already exists when results are
        // shown.
        presenter=new AboutDiseasePresenterImpl(this);
        presenter.fetchDisease(searchContent);
    }

    private void initViews() {
        backButton=findViewById(R.id.img_cyc_search_result_back);
        titleView =findViewById(R.id.tv_cyc_search_result_title);
        resultList =findViewById(R.id.lv_cyc_search_result_data);
        adapter=new SearchResultAdapter(this);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //点击搜索结果跳转到疾病详情界面
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row entity supplies both the detail screen's title and its id.
                AboutDiseaseEntity item = (AboutDiseaseEntity) parent.getAdapter().getItem(position);
                Intent intent=new Intent(CycSearchResultActivity.this,DiseaseDetailActivity.class);
                intent.putExtra("title",item.getDiseaseName());
                intent.putExtra("id",item.getDiseaseId());
                startActivity(intent);
            }
        });
        //back键监听
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_cyc_search_result_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that this view is going away.
        presenter.detachView();
    }
}
