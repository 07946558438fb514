/*
 * Shows an examination report in three tabs (summary, advice, detail) inside a right-side
 * MenuDrawer whose menu lists the report's departments. onCreate builds the drawer and the tabs,
 * then asks ReportPresenterImpl to load the report by id. showReportDetail flattens each
 * department and its test results into DetailInfoItem rows plus one MenuItem per department. It
 * then posts the summary, the rows and the string "changeReportStatus" on the default EventBus.
 * Tapping a menu entry posts the chosen MenuItem, and a posted DetailInfoItem opens the drawer and
 * highlights the matching department.
 */
package com.ixrotra.kywproject.activitys.home.search.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.adapter.report.ReportMenuAdapter;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.entity.search.detail.MenuItem;
import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;
import com.ixrotra.kywproject.presenter.search.outdoor.ReportPresenterImpl;
import com.ixrotra.kywproject.presenter.search.outdoor.ReportPresenter;
import com.ixrotra.kywproject.report.fragment.AdviseFragment;
import com.ixrotra.kywproject.report.fragment.ReportDetailFragment;
import com.ixrotra.kywproject.report.fragment.SummarizeFragment;
import com.ixrotra.kywproject.ui.search.detail.view.ReportDetailView;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.ScreenUtils;
import com.ixrotra.kywproject.widget.slidemenu.MenuDrawer;
import com.ixrotra.kywproject.widget.slidemenu.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告详情界面
 */

public class ReportDetailActivity extends FragmentActivity implements ReportDetailView,View.OnClickListener {
    //侧栏菜单
    private MenuDrawer menuDrawer;
    //标题返回按钮
    private ImageView backImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabPagerAdapter pagerAdapter;
    private ReportPresenter presenter;
    //报告id号
    private int reportId;
    //报告基本信息
    private List<ReportDetailInfo> reportInfos;
    //报告菜单列表
    private ListView menuList;
    //侧边栏关闭按钮
    private TextView menuBackText;
    //报告侧边栏菜单项适配器
    private ReportMenuAdapter menuAdapter;
    //报告详项数据
    private List<DetailInfoItem> detailItems = new ArrayList<>();

    /**
     * Installs the content and menu layouts through a right-hand overlay MenuDrawer; the views
     * looked up here and in onCreate belong to those layouts.
     */
    private void initMenuDrawer(){
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.RIGHT, MenuDrawer.MENU_DRAG_WINDOW);
        menuDrawer.setContentView(R.layout.activity_report_detail);
        menuDrawer.setMenuView(R.layout.report_detail_menu);
        // Three quarters of the screen width in integer math: a 1080 px wide screen gives 1080 * 3
        // / 4 = 810.
        int menuSize = ScreenUtils.getScreenWidth(this) * 3 / 4;
        menuDrawer.setMenuSize(menuSize);
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        menuDrawer.peekDrawer();
        backImage = findViewById(R.id.img_report_detail_back);
        menuList = findViewById(R.id.lv_report_menu);
        menuBackText = findViewById(R.id.tv_report_menu_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, since the layouts are installed by the
        // drawer.
        initMenuDrawer();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // A missing id extra gives -1, which loadReport receives as the string "-1".
        reportId = getIntent().getIntExtra("id",-1);
        presenter = new ReportPresenterImpl(this);
        tabLayout = findViewById(R.id.tl_report_detail);
        viewPager = findViewById(R.id.tl_report_detail_viewpager);
        backImage = findViewById(R.id.img_report_detail_back);
        // titles, fragments and the tabs added below share one index order: 0 summary, 1 advice, 2
        // detail.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("体检综述");
        titles.add("专家建议");
        titles.add("报告详情");
        fragments.add(new SummarizeFragment());
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        fragments.add(new AdviseFragment());
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        fragments.add(new ReportDetailFragment());
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);
        // Links tabs and pager, so selecting a tab changes the page and swiping changes the
        // selected tab.
        tabLayout.setupWithViewPager(viewPager);
        presenter.loadReport(String.valueOf(reportId));
        menuAdapter = new ReportMenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        menuBackText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After fetching the tapped item, the loop below marks exactly the entry at the
                // tapped position as selected and clears every other entry.
                MenuItem item = (MenuItem)parent.getAdapter().getItem(position);
                for (int i = 0; i < menuAdapter.items.size(); i++) {
                    if(position == i){
                        menuAdapter.items.get(i).setSelect(true);
                    }else {
                        menuAdapter.items.get(i).setSelect(false);
                    }
                }
                // Posted to subscribers of MenuItem events on the default EventBus.
                EventBus.getDefault().post(item);
                menuAdapter.notifyDataSetChanged();
                // The drawer is closed only when it is open or still opening; other states are
                // left alone.
                int drawerState = menuDrawer.getDrawerState();
                if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
                    menuDrawer.closeMenu();
                }
            }
        });

    }

    /**
     * 创建项目条目列表
     */
    private void buildDetailItems(){
        // Without data from showReportDetail there is nothing to build. Rows and menu entries are
        // appended and never cleared, so each call adds to what earlier calls left.
        if(reportInfos == null){
            return;
        }
        // For each department this adds a title row with id 0, one data row per test result and,
        // when present, a summary text row. Only the first department's menu entry starts
        // selected; for example, three departments give the states true, false, false.
        for (int i = 0; i < reportInfos.size(); i++) {
            ReportDetailInfo report = reportInfos.get(i);
            //创建科室标题条目
            detailItems.add(new DetailInfoItem(0,DetailInfoItem.TITLE,report.getDeptName(),""));
            if(i==0){
                menuAdapter.items.add(new MenuItem(report.getDeptName(),true));
            }else {
                menuAdapter.items.add(new MenuItem(report.getDeptName(),false));
            }
            // getTariffResults must not be null here, since the loop reads its size directly.
            List<ReportDetailInfo.TariffResultsBean> tariffResults =
                    report.getTariffResults();
            //添加项目条目
            for (int j = 0; j < tariffResults.size(); j++) {
                ReportDetailInfo.TariffResultsBean tariffResult =
                        tariffResults.get(j);
                // A limit or unit counts as present only when it is non-empty and not the literal
                // text "null". Both limits give a reference of "lower-upper", one limit gives that
                // limit alone, and neither gives "-". A present unit is appended to the result in
                // every branch.
                if(!TextUtils.isEmpty(tariffResult.getMLowerLimit()) &&
                        !"null".equals(tariffResult.getMLowerLimit()) &&
                        !TextUtils.isEmpty(tariffResult.getMUpperLimit()) &&
                        !"null".equals(tariffResult.getMUpperLimit())){
                    //即有参考值上限又有参考值下限，显示X-X
                    if(!TextUtils.isEmpty(tariffResult.getUnit())
                            && !"null".equals(tariffResult.getUnit())){
                        // Example: result "4.2", limits "3.5" and "5.5" and unit "mmol/L" give
                        // result "4.2mmol/L" and reference "3.5-5.5mmol/L".
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult() + tariffResult.getUnit(),tariffResult.getMLowerLimit()
                                + "-" + tariffResult.getMUpperLimit()
                                + tariffResult.getUnit(),
                                tariffResult.getChkRtPrompt()));
                    }else {
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult(),tariffResult.getMLowerLimit()
                                + "-" + tariffResult.getMUpperLimit(),
                                tariffResult.getChkRtPrompt()));
                    }
                }else if(!TextUtils.isEmpty(tariffResult.getMLowerLimit())
                        && !"null".equals(tariffResult.getMLowerLimit())){
                    //只有参考值下限
                    if(!TextUtils.isEmpty(tariffResult.getUnit())
                            && !"null".equals(tariffResult.getUnit())){
                        // With only a lower limit the unit goes on the result but not on the
                        // reference, e.g. reference "3.5" with result "4.2mmol/L".
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult() + tariffResult.getUnit(),
                                tariffResult.getMLowerLimit()
                                , tariffResult.getChkRtPrompt()));
                    }else {
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult(),
                                tariffResult.getMLowerLimit()
                                , tariffResult.getChkRtPrompt()));
                    }

                }else if(!TextUtils.isEmpty(tariffResult.getMUpperLimit())
                        && ! "null".equals(tariffResult.getMUpperLimit())){
                    //只有参考值上限
                    if(!TextUtils.isEmpty(tariffResult.getUnit())
                            && !"null".equals(tariffResult.getUnit())){
                        // As in the lower-only case, the reference is the bare upper limit with no
                        // unit.
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult() + tariffResult.getUnit(),
                                tariffResult.getMUpperLimit()
                                , tariffResult.getChkRtPrompt()));
                    }else {
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult(),
                                tariffResult.getMUpperLimit()
                                , tariffResult.getChkRtPrompt()));
                    }
                }else {
                    if(!TextUtils.isEmpty(tariffResult.getUnit())
                            && !"null".equals(tariffResult.getUnit())){
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult() + tariffResult.getUnit(),
                                "-"
                                ,tariffResult.getChkRtPrompt()));
                    }else {
                        detailItems.add(new DetailInfoItem(tariffResult.getProjectId(),DetailInfoItem.DATA_INFO,tariffResult.getTariffName(),
                                tariffResult.getChkResult(),
                                "-"
                                ,tariffResult.getChkRtPrompt()));
                    }
                }
            }
            //添加总概文字条目
            String groupSummary = report.getGroupSummary();
            // Summary rows carry id 0, an empty title and the department's summary as content; a
            // null or empty summary adds no row.
            if(groupSummary != null && !"".equals(groupSummary)){
                detailItems.add(new DetailInfoItem(0,DetailInfoItem.TXT_INFO,"",groupSummary));
            }
        }

    }

    @Override
    public void showReportDetail(ReportSummary summary, List<ReportDetailInfo> reportInfos) {
        // Stored first because buildDetailItems reads this field rather than a parameter.
        this.reportInfos = reportInfos;
        // The rows must be built before detailItems is handed to EventBus.getDefault().post below.
        buildDetailItems();
        //分发综述、详项数据及报告状态变更事件
        EventBus.getDefault().post(summary);
        // The posted object is the same detailItems list that this activity keeps appending to,
        // not a copy.
        EventBus.getDefault().post(detailItems);
        EventBus.getDefault().post("changeReportStatus");
    }

    @Override
    public void showProgress(String message) {
        // Null or empty messages show no progress dialog.
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showProgress(this,message,false);
        }
    }

    @Override
    public void showMessage(String message) {
        // finish runs whether or not a toast is shown, so every showMessage call closes the
        // screen.
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showToast(this,message);
        }
        finish();
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_report_detail_back:
                finish();
                break;
            case R.id.tv_report_menu_back:
                // Same open-or-opening check as the menu item listener; a closed drawer is left as
                // it is.
                int drawerState = menuDrawer.getDrawerState();
                if(drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING){
                    menuDrawer.closeMenu();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        // Paired with EventBus.getDefault().register(this) in onCreate, and must run before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收项目条目事件，展开侧边栏并选中对应科室
    public void onEventMainThread(DetailInfoItem info) {
        // greenrobot EventBus delivers this on the main thread because of the method name.
        // openMenu runs before the null check, so even a null event opens the drawer.
        menuDrawer.openMenu();
        if(info != null){
            // Matching uses equals on info.itemTitle, which must be non-null; a title that matches
            // no entry leaves every entry unselected.
            for (int i = 0; i < menuAdapter.items.size(); i++) {
                if(info.itemTitle.equals(menuAdapter.items.get(i).getTitleStr())){
                    menuAdapter.items.get(i).setSelect(true);
                }else {
                    menuAdapter.items.get(i).setSelect(false);
                }
            }
            menuAdapter.notifyDataSetChanged();
        }
    }
}
