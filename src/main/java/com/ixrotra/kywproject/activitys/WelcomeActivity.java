/*
 * Four-page first-run guide that SplashActivity opens when the stored app_ver is not 202000.
 * onCreate builds the page images, hands them to the pager adapter, and registers this activity as
 * the listener for page changes and for both buttons. Swiping and the continue button keep the
 * buttons in step: on the last page, skip is hidden and continue is relabelled. Leaving through
 * skip, or through continue on the last page, stores app_ver 202000 and opens PhoneActivity.
 */
package com.ixrotra.kywproject.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.adapter.BannerPagerAdapter;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private Button skipButton, continueButton;
    private BannerPagerAdapter pagerAdapter;

    /**
     * Pages in display order; filled once in onCreate before the adapter is built from them.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * The order here fixes page indexes 0 to 3. The last index, 3, is hard-coded in onPageSelected and onClick,
     * so adding pages means updating those checks.
     */
    private void addGuideImages() {
        ImageView imageView0 = new ImageView(this);
        imageView0.setBackgroundResource(R.mipmap.img_wel_0);
        imageViews.add(imageView0);

        ImageView imageView1 = new ImageView(this);
        imageView1.setBackgroundResource(R.mipmap.img_wel_1);
        imageViews.add(imageView1);

        ImageView imageView2 = new ImageView(this);
        imageView2.setBackgroundResource(R.mipmap.img_wel_2);
        imageViews.add(imageView2);

        ImageView imageView3 = new ImageView(this);
        imageView3.setBackgroundResource(R.mipmap.img_wel_3);
        imageViews.add(imageView3);
    }

    private void bindViews() {
        skipButton = findViewById(R.id.btn_jump);
        continueButton = findViewById(R.id.btn_continue);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the last of the four pages; swiping back from it restores skip and the 继续
        // label.
        if (position == 3) {
            skipButton.setVisibility(View.GONE);
            continueButton.setText("现在开始");
        } else {
            skipButton.setVisibility(View.VISIBLE);
            continueButton.setText("继续");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Both ways out lead to PhoneActivity, whatever user data is stored.
        intent.setClass(this, PhoneActivity.class);
        switch (view.getId()) {
            case R.id.btn_jump:
                // Skipping from any page marks the guide as seen, just as finishing it does.
                SharedPrefsUtils.put(this, "app_ver", 202000);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_continue:
                int nowItem = viewPager.getCurrentItem();
                // For example, from page 1 the pager moves to page 2 with the buttons unchanged.
                // From page 2 it moves to page 3 and switches the buttons at once.
                if (nowItem < 2) {
                    continueButton.setText("继续");
                    skipButton.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(nowItem + 1, true);
                } else if (nowItem == 2) {
                    continueButton.setText("现在开始");
                    skipButton.setVisibility(View.GONE);
                    viewPager.setCurrentItem(nowItem + 1, true);
                } else {
                    // Reached only on page 3, so this tap ends the guide.
                    SharedPrefsUtils.put(this, "app_ver", 202000);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        bindViews();
        addGuideImages();
        pagerAdapter = new BannerPagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after this call, so the buttons on page 0 keep their layout
        // defaults until the first page change.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        skipButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }
}
