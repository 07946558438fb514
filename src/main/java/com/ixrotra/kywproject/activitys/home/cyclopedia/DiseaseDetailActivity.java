/*
 * Shows one disease entry as a row of scrollable tabs, one page per section of the entry. onCreate
 * binds the views, reads the "title" and "id" extras, and asks EntryPresenterImpl to load the
 * entry, passing this activity as its view. The presenter's results come back through the
 * DiseaseDetailView methods: showProgress, showError and hideLoading drive prompts, and showDetail
 * builds the pages. The "more" button opens a DiseaseDetailTypePopView that lists the same titles.
 * A tag click in it jumps the pager to that index, and its dismissal hides the dim background. The
 * presenter is detached in onDestroy.
 */
package com.ixrotra.kywproject.activitys.home.cyclopedia;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.presenter.cyclopedia.EntryPresenterImpl;
import com.ixrotra.kywproject.view.contract.cyclopedia.DiseaseDetailView;
import com.ixrotra.kywproject.report.DiseaseDetailFragment;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.widget.DiseaseDetailTypePopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 疾病详情
 */

public class DiseaseDetailActivity extends FragmentActivity
        implements View.OnClickListener, DiseaseDetailView, DiseaseDetailTypePopView.OnTagClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backImage;
    private TextView titleText;
    private ImageView moreImage;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Stays null until showDetail runs, and the more button passes it to the pop view as it is at
     * that moment.
     */
    private List<String> titles;
    private DiseaseDetailTypePopView popView;
    private EntryPresenterImpl presenter;
    private int diseaseId;  //疾病id
    /**
     * Made visible when the pop view opens and hidden again in onDismissBg, so the two must stay
     * paired.
     */
    private View popBg; //弹窗背影


    /**
     * 初始化更多弹出窗口
     */
    private void initPopView() {
        popView = new DiseaseDetailTypePopView(this);
        popView.setOnTagClickListener(this);//点击事件
    }

    @Override
    public void showProgress(String message) {
        PromptUtils.showProgress(this, message, false);
    }

    @Override
    public void showDetail(Map<String, String> disease) {
        // New lists on each call, filled in the map's own iteration order, so tab order follows
        // whatever map the presenter supplies.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        for (Map.Entry<String, String> entry : disease.entrySet()) {
            DiseaseDetailFragment diseaseDetailFragment = new DiseaseDetailFragment();
            Bundle bundle = new Bundle();
            // The entry value goes to the fragment under the "title" key and the entry key becomes
            // the tab label. For example, entry (K, V) yields a tab labelled K whose fragment gets
            // "title" = V.
            bundle.putString("title", entry.getValue());
            diseaseDetailFragment.setArguments(bundle);

            fragments.add(diseaseDetailFragment);    //标题栏对应的fragment
            titles.add(entry.getKey());
            tabLayout.addTab(tabLayout.newTab().setText(entry.getKey()));
        }

        // Scrollable because the tab count depends on how many entries the map holds.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the labels shown are
        // those in titles, index for index with fragments.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showError(String message) {
        PromptUtils.showToast(this, message);
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_disease_detail_back:
                finish();
                break;
            case R.id.img_disease_detail_more:
                // The pop view receives the same titles list, so the index it reports in
                // onTagClick is also a page index. It is anchored to the back image.
                popView.showPop(titles, backImage);
                popBg.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_detail);
        tabLayout = findViewById(R.id.tl_disease_detail);
        viewPager = findViewById(R.id.tl_disease_detail_viewpager);
        backImage = findViewById(R.id.img_disease_detail_back);
        titleText = findViewById(R.id.tv_disease_detail_title);
        moreImage = findViewById(R.id.img_disease_detail_more);
        popBg = findViewById(R.id.v_disease_detail_pop_bg);
        //获取传递来的数据
        titleText.setText(getIntent().getStringExtra("title"));
        // -1 when the "id" extra is absent. It is passed to loadEntry unchanged.
        diseaseId = getIntent().getIntExtra("id", -1);

        //请求数据
        presenter = new EntryPresenterImpl(this);
        presenter.loadEntry(diseaseId);

        initPopView();
        //添加点击事件
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the link to this view that the presenter received in onCreate.
        presenter.detachView();
    }


    @Override
    public void onDismissBg() {
        popBg.setVisibility(View.GONE);
    }

    /**
     * 点击疾病类型
     */
    @Override
    public void onTagClick(int position, String tagName) {
        // Works because titles and fragments were filled in the same order in showDetail.
        viewPager.setCurrentItem(position);
    }
}
