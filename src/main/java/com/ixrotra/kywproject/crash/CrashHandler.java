/*
 * Catches uncaught exceptions for the whole process, shows a toast, writes device details and the
 * stack trace to a log file on external storage, and then ends the app. init must be called with a
 * Context before any crash, since it captures the previous default handler and installs this
 * singleton. On a crash, uncaughtException runs handleException, which fills deviceInfo and then
 * saves it with the trace before the process is killed.
 */
package com.ixrotra.kywproject.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.PromptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常捕获类,实现系统接口UncaughtExceptionHandler,在程序非正常退出时捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //上下文
    private Context context;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //保存程序的一些信息:
    // 设备具体信息:包括手机序列号、品牌、OS版本等
    // 应用版本信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于设置Crash日志的命名格式
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    // 单例模式   
    private static CrashHandler instance = new CrashHandler();

    /**
     * 保护默认构造函数，保证不会被外部实例化
     */
    private CrashHandler() {
    }

    /**
     * 获取单例
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化，设置Context以及获得系统默认的UncaughtException处理器，并设置此类为程序默认的异常处理
     */
    public void init(Context context) {
        // The previous default handler must be read before this instance is installed; in the
        // reverse order this instance would be stored as its own fallback.
        this.context = context;
        //获取系统默认的捕获异常的处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器   
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /*
     * 捕获异常的处理机制
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only that case, with a
        // previous handler present, is delegated. Every other path, including a null throwable
        // with no previous handler, waits, finishes all tracked activities and kills the process.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The two-second pause gives the toast thread time to show its message before the
                // process ends.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.d("CrashHandler", "error:", e);
            }
            AppManager.finishAll();
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 处理异常
     * 自定义错误处理，并打印error以及保存产生的异常信息到SD卡
     *
     * @return true处理了该异常信息，否则返回false 
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The toast runs on a new thread that prepares its own Looper, as Toast needs. Looper.loop
        // then keeps that thread running until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                PromptUtils.showToast(context, "很抱歉,程序出现异常,即将退出.");
                Looper.loop();
            }
        }.start();
        // Device info is collected first because saveCrashLog writes whatever deviceInfo holds at
        // that moment.
        collectDeviceInfo(context);
        saveCrashLog(ex);
        return true;
    }

    /**
     * 保存错误信息到SD卡
     *
     * @return 日志文件名，失败时为null
     */
    private String saveCrashLog(Throwable ex) {
        // 保存到SDcard
        StringBuffer logmsg = new StringBuffer();
        // Each entry becomes one key=value line, followed by the full stack trace and then the
        // trace of each cause in the chain.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            logmsg.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        for (Throwable t = ex.getCause(); t != null; t = t.getCause()) {
            t.printStackTrace(pw);
        }
        pw.close();
        String errorInfo = writer.toString();
        logmsg.append(errorInfo);
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            String date = dateFormat.format(new Date());
            // Names take the form kyw-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log.
            fileName = "kyw" + "-" + date + "-" + timestamp + ".log";
            // 保存到手机SDcard
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filePath = "/sdcard/kyw/logs";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File f = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(logmsg.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...",
                    e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("CrashHandler",
                    "an error occured when collect package info", e);
        }
        // Build's static fields are read by reflection with a null receiver. Each field has its
        // own try, so one that fails, such as one whose value is null, is logged and skipped while
        // the rest are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler",
                        field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.d("CrashHandler",
                        "an error occured when collect crash info", e);
            }
        }
    }

}
