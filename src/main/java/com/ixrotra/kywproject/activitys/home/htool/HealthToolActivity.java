/*
 * Hosts three fixed tabs of rule fragments and broadcasts which tab is active when the parse
 * button is pressed. initViews runs from onCreate after setContentView. It builds titles and
 * fragments in matching order and joins them through TabPagerAdapter. onPageSelected keeps
 * currentTitle in step with the visible page. The parse button posts currentTitle as a String on
 * the default EventBus, where any subscriber to String events receives it. The soft keyboard is
 * hidden while pages scroll and when the activity is destroyed.
 */
package com.ixrotra.kywproject.activitys.home.htool;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.commrule.CommRuleFragment;
import com.ixrotra.kywproject.commrule.KidneyRuleFragment;
import com.ixrotra.kywproject.commrule.LiverRuleFragment;
import com.ixrotra.kywproject.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康工具
 */

public class HealthToolActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backImage;
    private Button parseButton;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Holds the title of the page on screen, and is the value posted when parse is pressed.
     */
    private String currentTitle;

    private void initViews() {
        tabLayout = findViewById(R.id.tl_htool);
        viewPager = findViewById(R.id.tl_htool_viewpager);
        backImage = findViewById(R.id.img_htool_back);
        parseButton = findViewById(R.id.btn_htool_parse);

        // Title i labels fragment i, so these three entries must stay in the same order as the
        // fragments added below.
        titles = new ArrayList<>();
        titles.add("三大常规");
        titles.add("肝脏类");
        titles.add("肾脏类");

        fragments = new ArrayList<>();
        fragments.add(new CommRuleFragment());    //标题栏对应的fragment
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));

        fragments.add(new LiverRuleFragment());    //标题栏对应的fragment
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        fragments.add(new KidneyRuleFragment());    //标题栏对应的fragment
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // a page.
        viewPager.setOffscreenPageLimit(3);

        // Set directly because the page listener, added below, only reports selections made later.
        currentTitle = titles.get(0);

        //添加事件
        backImage.setOnClickListener(this);
        parseButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes titles directly because titles and fragments share one order.
        currentTitle = titles.get(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_htool_back:
                finish();
                break;
            case R.id.btn_htool_parse:
                LogUtils.print("debug", "当前选择的位置-->" + currentTitle);
                // For example, after swiping to the second tab the posted event is the string
                // "肝脏类".
                EventBus.getDefault().post(currentTitle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tool);
        initViews();
    }


    @Override
    protected void onDestroy() {
        //隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onDestroy();
    }
}
