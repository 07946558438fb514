/*
 * Shows the interpretation detail for one test item as tabs, or an empty layout when the loaded
 * map has no entries. onCreate reads the "item" extra, which is handled either as a
 * ParserResultEntity from an indicator list or as a DetailInfoItem from a report. It sets the
 * title from that object and asks ParserDetailPresenterImpl to load by project id. The presenter
 * reports back through the ParserDetailView methods. showDetail builds one page per map entry and
 * puts the "指标结果" entry first, using a ParserResultFirstFragment. That page's type argument
 * depends on which source object onCreate stored. The more button and pop view jump between the
 * same pages.
 */
package com.ixrotra.kywproject.activitys.home.htool;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.entity.home.htool.ParserResultEntity;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.presenter.parser.ParserDetailPresenterImpl;
import com.ixrotra.kywproject.view.contract.htool.ParserDetailView;
import com.ixrotra.kywproject.report.ParserResultFirstFragment;
import com.ixrotra.kywproject.report.ParserResultFragment;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.widget.DiseaseDetailTypePopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解读结果详情页面
 */

public class ParserResultDetailActivity extends FragmentActivity
        implements View.OnClickListener, ParserDetailView, DiseaseDetailTypePopView.OnTagClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backImage;
    private TextView titleText;
    private ImageView moreImage;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    private DiseaseDetailTypePopView popView;
    private ParserDetailPresenterImpl presenter;
    private View popBg; //弹窗背影
    /**
     * Set in onCreate only when the extra is a ParserResultEntity. showDetail then takes the first
     * page's type from it.
     */
    private ParserResultEntity resultEntity;    //解读结果的实体类对象
    private FrameLayout resultContainer;  //结果界面容器
    private RelativeLayout emptyLayout; //空白界面
    /**
     * Set in onCreate only when the extra is a DetailInfoItem, and resultEntity is then left null.
     * showDetail uses it to choose the report form of the first page's arguments.
     */
    private DetailInfoItem detailItem; //报告解读的实体类数据

    /**
     * 初始化更多弹出窗口
     */
    private void initPopView() {
        popView = new DiseaseDetailTypePopView(this);
        popView.setOnTagClickListener(this);//点击事件
    }

    @Override
    public void showDetail(int unType, Map<String, String> detail) {
        LogUtils.print("debug", "detail.entrySet().size()-->" + detail.entrySet().size());
        // A non-empty map shows the tab container and hides the empty layout. An empty map does
        // the reverse and builds no pages.
        if (detail.entrySet() != null && detail.entrySet().size() > 0) {
            resultContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
            for (Map.Entry<String, String> entry : detail.entrySet()) {
                Bundle args = new Bundle();
                args.putString("title", entry.getValue());//放置内容
                // Constant-first equals, so a null key simply falls to the else branch.
                if ("指标结果".equals(entry.getKey())) {
                    ParserResultFirstFragment parserResultFirstFragment = new ParserResultFirstFragment();
                    // Entity from the indicator list: type comes from the entity's value type.
                    // Entity from a report: type is the presenter's unType, plus a "reportdetail"
                    // marker. Neither set: the fragment gets no type argument.
                    if (resultEntity != null) { //查询体检指标解读超标情况
                        args.putInt("type", resultEntity.getValueType());
                    } else if (detailItem != null) {  //查询报告解读超标情况
                        args.putInt("type", unType);
                        args.putString("reportdetail", "report");
                    }

                    parserResultFirstFragment.setArguments(args);
                    // Inserting at index 0 in both fragments and titles keeps them aligned. For
                    // example, entries iterated as A, 指标结果, B give pages 指标结果, A, B.
                    fragments.add(0, parserResultFirstFragment);    //标题栏对应的fragment
                    titles.add(0, entry.getKey());
                } else {
                    ParserResultFragment parserResultFragment = new ParserResultFragment();
                    parserResultFragment.setArguments(args);
                    fragments.add(parserResultFragment);    //标题栏对应的fragment
                    titles.add(entry.getKey());
                }

                // These tabs follow iteration order, but setupWithViewPager below rebuilds them
                // from the adapter, so the reordered titles are what show.
                tabLayout.addTab(tabLayout.newTab().setText(entry.getKey()));
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,
                    titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            resultContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(String message) {
        PromptUtils.showProgress(this, message, false);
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
            case R.id.img_parser_result_detail_back:
                finish();
                break;
            case R.id.img_parser_result_detail_more:
                // The pop view gets the reordered titles, so its positions match page indices in
                // onTagClick.
                popView.showPop(titles, backImage);
                popBg.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parser_result_detail);
        //获取传来的参数
        Serializable entity = getIntent().getSerializableExtra("item");

        //初始化视图
        tabLayout = findViewById(R.id.tl_parser_result_detail);
        viewPager = findViewById(R.id.tl_parser_result_detail_viewpager);
        backImage = findViewById(R.id.img_parser_result_detail_back);
        titleText = findViewById(R.id.tv_parser_result_detail_title);
        moreImage = findViewById(R.id.img_parser_result_detail_more);
        popBg = findViewById(R.id.v_parser_result_detail_pop_bg);
        resultContainer = findViewById(R.id.fl_parser_result_detail);
        emptyLayout = findViewById(R.id.rl_parser_result_detail);

        presenter = new ParserDetailPresenterImpl(this);

        //区分数据来源,体检指标还是报告解读
        if (entity instanceof ParserResultEntity) { //体检指标
            resultEntity = (ParserResultEntity) entity;
            if (resultEntity != null) {
                //设置标题,指标+缩写
                String abbreviation = resultEntity.getAbbreviation();
                if (!TextUtils.isEmpty(abbreviation)) {
                    // A project name P with abbreviation A gives the title "P(A)". With an empty
                    // abbreviation the title is just P.
                    titleText.setText(resultEntity.getProjectName() + "(" + abbreviation + ")");
                } else {
                    titleText.setText(resultEntity.getProjectName());
                }
                // The indicator path requests detail for whatever project id the entity holds.
                presenter.loadDetail(resultEntity.getProjectId());
            }
        } else if (entity instanceof DetailInfoItem) {  //报告解读
            detailItem = (DetailInfoItem) entity;
            if (detailItem != null) {
                //设置标题
                String tariffName = detailItem.tariffName;
                if (!TextUtils.isEmpty(tariffName)) {
                    titleText.setText(tariffName);
                } else {
                    // Falls back to the literal "未知" when the report item has no name.
                    titleText.setText("未知");
                }
                //根据id请求数据
                int projectId = detailItem.projectId;
                // A report item with an id of zero or less triggers no request, so showDetail is
                // never called and the layout keeps its initial visibility.
                if (projectId > 0) {
                    presenter.loadDetail(projectId);
                }
            }
        }

        initPopView();
        //添加点击事件
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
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
        // Relies on the pop view's list being the same titles used to build the pages.
        viewPager.setCurrentItem(position);
    }
}
