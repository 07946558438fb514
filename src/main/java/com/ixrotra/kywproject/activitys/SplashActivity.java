/*
 * Launch screen that first asks for storage and phone-state permissions and finishes if they are
 * refused. When they are granted, it restores the saved user from shared preferences, or registers
 * the device with the signup endpoint when no user id is stored, and puts any user it gets into
 * MyApplication.currentUser. It then uploads at most one file from the log folder and, whether the
 * upload succeeds, fails or is skipped, calls navigateNext. After two seconds, navigateNext opens
 * the next screen, chosen from the stored app_ver value and the userId and roleNum fields that
 * loadUserInfo set beforehand.
 */
package com.ixrotra.kywproject.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.activitys.login.RegisterInfoActivity;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.net.subscriber.EmptySubscriber;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.network.callback.EmptyProgressCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.SharedPrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class：启动页面
 */

public class SplashActivity extends BaseActivity {

    private String logDir = "/sdcard/kyw/logs"; //文件夹路径
    /**
     * Saved user id, or -1 when none is stored; navigateNext treats any negative value as no user.
     */
    private int userId;
    /**
     * Saved role value, or -1 when none is stored; navigateNext sends users whose value is above 1
     * to HomeActivity and all others to RegisterInfoActivity.
     */
    private int roleNum;

    private void loadUserInfo() {
        //获取用户信息
        userId = (int) SharedPrefsUtils.get(this, "userID", -1);
        // The (int) casts need these keys to hold Integer values; the -1 defaults are Integers
        // too, so an absent key still casts.
        roleNum = (int) SharedPrefsUtils.get(this, "roleNum", -1);
        String userName = (String) SharedPrefsUtils.get(this, "username", "");
        String avatar = (String) SharedPrefsUtils.get(this, "headicon", "");
        LogUtils.print("debug", "用户ID--》" + userId);
        LogUtils.print("debug", "用户擁有角色--》" + roleNum);
        // A negative id means no user has been saved, so the device is registered instead of
        // rebuilding currentUser from preferences.
        if (userId < 0) {
            //第一次启动
            registerDevice();
        } else {
            //加载以前用户数据
            MyApplication.currentUser = new UserInfo();
            MyApplication.currentUser.setUserid(userId);
            MyApplication.currentUser.setRoleNum(roleNum);
            MyApplication.currentUser.setUsername(userName);
            MyApplication.currentUser.setAvatar(avatar);
        }
        // Runs on both branches and is the only route to navigateNext, so every granted launch
        // ends on some next screen.
        uploadLogs();
    }

    private void uploadLogs() {
        File logFolder = new File(logDir);
        if (logFolder != null) {
            // listFiles returns null when the folder is missing or unreadable, which leads to the
            // same direct navigation as an empty folder.
            final File[] logFiles = logFolder.listFiles();
            if (logFiles != null && logFiles.length > 0) {
                // Only the first listed file is sent per launch, and listFiles gives no ordering
                // guarantee, so which file goes first is not fixed.
                Map<String, Object> uploadMap = new Hashtable<>();
                uploadMap.put("file", logFiles[0]);
                // The upload name is the file name without its last extension, e.g. "app.log"
                // gives "app". A name without a dot is sent whole.
                String fileName = logFiles[0].getName();
                if (fileName.lastIndexOf(".") >= 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
                uploadMap.put("fileName", fileName);
                LogUtils.print("debug", "filename -->" + fileName);
                HttpUtils.upload(ApiConfig.buildApiUrl("edition/uploadLog"), uploadMap, new EmptyProgressCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        LogUtils.print("debug", "" + result);
                        // Deleting the sent file keeps it from being uploaded again on a later
                        // launch.
                        logFiles[0].delete();
                        navigateNext();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure the file stays in the folder, so it is offered again next
                        // launch, and the app still moves on.
                        ex.printStackTrace();
                        navigateNext();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress is only logged; nothing on screen reflects it.
                        LogUtils.print("debug", "总大小->" + total + ",当前进度-->" + current);
                    }
                }, null);
            } else {
                navigateNext();
            }
        } else {
            navigateNext();
        }
    }

    private void navigateNext() {
        // Every path waits the same two seconds before choosing and opening the next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent();
                int appVer = (int) SharedPrefsUtils.get(SplashActivity.this, "app_ver", -1);
                // Any value other than 202000, including the -1 default on a fresh install, shows
                // WelcomeActivity. WelcomeActivity stores 202000 when the user leaves it, so the
                // guide appears once.
                if (202000 != appVer) {
                    mainIntent.setClass(SplashActivity.this, WelcomeActivity.class);
                } else {
                    if (userId < 0) {
                        mainIntent.setClass(SplashActivity.this, PhoneActivity.class);
                    } else {
                        // For example, roleNum 2 opens HomeActivity, while 1, 0 or -1 opens
                        // RegisterInfoActivity.
                        if (roleNum > 1) {
                            mainIntent.setClass(SplashActivity.this, HomeActivity.class);
                        } else {
                            mainIntent.setClass(SplashActivity.this, RegisterInfoActivity.class);
                        }
                    }
                }
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 2000);
    }

    private void registerDevice() {
        //获取手机设备的唯一标识
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which onCreate requests before loadUserInfo can
        // reach this call.
        String uuid = tm.getDeviceId();
        LogUtils.print("debug", "手机唯一标识--->" + uuid);
        Map<String, Object> params = new HashMap<>();
        // The request carries three fields: simple set to 1, the device id as uuid, and device set
        // to android.
        params.put("simple", 1);
        params.put("uuid", uuid);
        params.put("device", "android");
        HttpUtils.post(ApiConfig.buildApiUrl("casapi/signup"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "上传手机唯一标识返回结果-->" + result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        // Status 0 and status 1 are handled the same way: the first element of
                        // data becomes currentUser. Any other status, an empty array or a parsing
                        // failure leaves currentUser unchanged.
                        if (status == 0) {
                            JSONArray userArray = result.getJSONArray("data");
                            if (userArray.length() > 0) {
                                JSONObject userObject = userArray.getJSONObject(0);
                                MyApplication.currentUser = JsonUtils.fromJson(new TypeToken<UserInfo>() {
                                }, userObject.toString());
                            }
                        } else if (status == 1) {
                            JSONArray userArray = result.getJSONArray("data");
                            if (userArray.length() > 0) {
                                JSONObject userObject = userArray.getJSONObject(0);
                                MyApplication.currentUser = JsonUtils.fromJson(new TypeToken<UserInfo>() {
                                }, userObject.toString());
                            }
                        }
                    } catch (Exception e) {
                        // getInt and getJSONArray throw JSONException when a key is missing or has
                        // the wrong type; that exception is caught here, along with any thrown by
                        // JsonUtils.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }
        }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // With several permissions, request emits one Boolean that is true only when every listed
        // permission is granted.
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE).subscribe(new EmptySubscriber<Boolean>() {
            @Override
            public void onNext(Boolean grant) {
                if (grant) {
                    loadUserInfo();
                } else {
                    // If either permission is refused, the app leaves without loading user data or
                    // navigating.
                    finish();
                }
            }
        });
    }
}
