/*
 * Base Activity that watches every touch event sent to its window and closes itself when the user
 * swipes mostly horizontally to the right. On creation it sets the status bar color and registers
 * itself with AppManager. It reports pause and resume to MobclickAgent.
 */
package com.ixrotra.kywproject.activitys.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 专门用于实现滑动关闭功能的Activity，所有需要添加滑动功能的Activity
 * 都需要直接或者间接地继承该Activity
 */
public class SwipeFinishActivity extends Activity {
    /**
     * 速度追踪器
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 手指按下时的x坐标
     */
    private float xDown;
    /**
     * 手指按下时的y坐标
     */
    private float yDown;
    /**
     * 手指移动时的x坐标
     */
    private float xMove;
    /**
     * 手指移动时的y坐标
     */
    private float yMove;

    /**
     * Called on ACTION_UP. Nulling the field makes the next trackMotion obtain a fresh tracker for
     * the next gesture.
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 记录当前事件用于计算速度
     * @param event 当前触摸事件
     */
    private void trackMotion(MotionEvent event) {
        // The tracker is obtained lazily on the first event of a gesture, so it exists before any
        // MOVE asks for a velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 获取当前Y方向的移动速度
     *
     * @return Y方向的移动速度
     */
    private int getAbsYVelocity() {
        // With 1000 as the unit, velocity is in pixels per second, so the 1000 threshold in
        // dispatchTouchEvent means 1000 px/s.
        mVelocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) mVelocityTracker.getYVelocity());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every action, including DOWN, is fed to the tracker before the switch, so the velocity
        // read on MOVE covers the whole gesture so far.
        trackMotion(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                // Raw screen coordinates are used. For example, down at (100, 500) and move to
                // (350, 540) give distanceX 250 and distanceY 40, which passes the distance
                // checks.
                int distanceY = (int) (yMove - yDown);
                // 获取顺时速度
                int absVY = getAbsYVelocity();
                // 关闭Activity需满足以下条件：
                // 1.X轴滑动的距离>200
                // 2.Y轴滑动的距离在-100~100之间
                // 3.Y轴上的移动速度<1000
                if (distanceX > 200 && distanceY < 100 && distanceY > -100 && absVY < 1000) {
                    // 关闭Activity
                    finish();

                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        // The event is always passed on, even after finish(), so child views still receive the
        // gesture.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass gets the same status bar color.
        StatusBarUtil.setStatusBarColor(this, R.color.blueColor);
        AppManager.addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired here, so subclasses get them without their own
        // calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
