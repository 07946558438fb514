/*
 * Starts the process by installing the crash handler and initialising the xUtils library. It also
 * exposes static fields that hold the signed-in user's session, role data and cached lists for the
 * rest of the app to read and fill.
 */
package com.ixrotra.kywproject;

import android.app.Application;

import com.ixrotra.kywproject.crash.CrashHandler;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;

import java.util.List;

import org.xutils.x;

public class MyApplication extends Application{

    /**
     * These are process-wide mutable statics: they stay null until other code assigns them, and
     * they are lost when the process ends.
     */
    public static UserInfo currentUser = null;
    public static String accessToken;
    public static String roleAvatar;
    public static String roleNickName;
    public static String roleIconPath;
    public static String userCode;
    public static List<RoleBriefInfo> roles;
    public static String headIconPath;
    public static String hospitalCode;
    public static List<ReportListResEntity> reportList;
    public static List<OutDoorHospitalEntity> hospitals;
    public static List<InitItemEntity> initItems;
    public static List<BaseHomeItemEntity> homeItems;
    /**
     * Per-instance flag, reached only through the Application object; onCreate sets it to false
     * and only setReady changes it afterwards.
     */
    private boolean ready;

    public void setReady(boolean ready){
        this.ready = ready;
    }

    public boolean isReady(){
        return this.ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        // Each process start begins not ready, whatever value was set in an earlier run.
        ready = false;
    }
}
