/*
 * Runs the app's home screen: a slide-out left menu, a timeline of entries for the selected role,
 * a role-picker popup and a strip of quick-add project buttons. currentRoleId ties these parts
 * together. loadRoles fills or refreshes the role list, and each role change resets pageIndex and
 * isRefreshing before loadTimeline and loadPopItems fetch that role's timeline page and project
 * buttons. Taps on timeline rows, role cells and project buttons either toggle local state or open
 * an editing screen with the role id. String messages on the default EventBus trigger reloads, and
 * an update check at startup may start and bind the download service.
 */
package com.ixrotra.kywproject.activitys.home;

import de.greenrobot.event.EventBus;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.home.HomeTimeItemAdapter;
import com.ixrotra.kywproject.adapter.role.RoleAdapter;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddSingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextAndRangeActivity;
import com.ixrotra.kywproject.activitys.home.center.UserCenterActivity;
import com.ixrotra.kywproject.activitys.home.cyclopedia.CyclopediaActivity;
import com.ixrotra.kywproject.activitys.home.htool.HealthToolActivity;
import com.ixrotra.kywproject.activitys.home.proedit.SingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.proedit.TextActivity;
import com.ixrotra.kywproject.activitys.home.proedit.TextAndRangeActivity;
import com.ixrotra.kywproject.activitys.home.role.RoleCenterActivity;
import com.ixrotra.kywproject.activitys.home.search.ProvinceActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.entity.home.BaseHomeItem;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.ReportHomeItem;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.listener.image.ImageClickListener;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.network.callback.EmptyProgressCallback;
import com.ixrotra.kywproject.parser.HomeItemParser;
import com.ixrotra.kywproject.service.DownloadService;
import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.BitmapUtils;
import com.ixrotra.kywproject.util.ChannelUtils;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.ScreenUtils;
import com.ixrotra.kywproject.widget.BottomPopView;
import com.ixrotra.kywproject.widget.RoundImageView;
import com.ixrotra.kywproject.widget.refreshlistview.PullToRefreshLayout;
import com.ixrotra.kywproject.widget.slidemenu.MenuDrawer;
import com.ixrotra.kywproject.widget.slidemenu.Position;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 主页
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HomeTimeItemAdapter.OnViewClickListener,
        ImageClickListener, BottomPopView.OnViewItemClickListener,
        PullToRefreshLayout.OnRefreshListener {

    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Wraps the whole window. initViews gives it both the home content and the left menu, so every
     * view lookup must come after that.
     */
    private MenuDrawer menuDrawer;
    // menuitem
    private RelativeLayout menuSetting;//设置
    private TextView menuHealthTool;//健康工具
    private TextView menuCyclopedia;// 百科
    private TextView menuReport;//我的报告
    private TextView menuOutService;
    private TextView menuPhone; // 用户登录后取手机号设置
    private RoundImageView userAvatarView;//用户头像

    private FrameLayout contentFrame;
    private ImageView menuButton;//菜单开关按钮
    private ImageView homeAddButton;//浮动按钮 + 更多
    private RoundImageView roleHeadView;//切换角色 view
    /**
     * Role cells shown in the popup grid. This same list object is handed to RoleAdapter, so any
     * change here needs roleAdapter.notifyDataSetChanged before the grid reflects it. While fewer
     * than nine roles exist, the last entry is an add-role cell rather than a real role.
     */
    private List<RoleBriefInfo> roleList;//角色列表
    private RoleAdapter roleAdapter;//角色列表适配器

    /**
     * Quick-add projects for the current role. loadPopItems replaces this list as a whole, and
     * each button tag in the bottom strip is an index into it.
     */
    private List<BaseHomeItemEntity> popItems;//底部弹窗的项目
    private CheckBox editCheckBox;//编辑

    private PullToRefreshLayout refreshLayout;//自定义下拉刷新控件
    private PopupWindow rolePopup;//角色弹出窗
    private TextView nicknameText;// 用户的角色昵称
    private TextView currentTimeText;// 设置当前时间
    private ListView homeList;
    private HomeTimeItemAdapter timelineAdapter; //时间轴ListView的Adatper
    private View headerView;// 主页headerView
    private RelativeLayout titleBar;
    /**
     * Title bar alpha, taken from how far the list header has scrolled up and capped at
     * maxScrollOffset (170 of 255).
     */
    private int scrollOffset;
    private final int maxScrollOffset = 170;
    private LinearLayout popContent;
    private View maskView;

    //下载服务
    private MyApplication app;
    /**
     * Set when the service connects. onDestroy asks it whether the download has stopped before it
     * stops the service.
     */
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * True between onServiceConnected and onServiceDisconnected. onDestroy unbinds only while it
     * is set.
     */
    private boolean serviceBound;
    private boolean serviceEnabled = true;
    private int currentVersionCode;

    /**
     * True for a page-1 reload and false for load-more. loadTimeline reads it to decide whether to
     * clear the list first, and the request callback reads it again to choose refreshFinish or
     * loadmoreFinish.
     */
    private boolean isRefreshing = false;
    /**
     * 1-based page number sent as p. Each page asks for pageSize entries.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * 当前主页显示的角色信息ID
     */
    private int currentRoleId;
    /**
     * Remembered when a role is opened for editing. The later updateRoleIcon message refreshes the
     * header only if that role is still the one shown.
     */
    private int editingRoleId; // 编辑角色Id
    /**
     * Becomes true once a role is chosen, either from the launch intent or by loadRoles. While it
     * is false, the next successful loadRoles makes the first list entry current.
     */
    private boolean hasDefaultRole;
    private String roleNickName; // 角色昵称
    private String roleAvatar; // 角色头像
    private boolean firstFocus = true;
    /**
     * Set when the role request fails or returns a non-zero status. showRolePopup retries
     * loadRoles while it is set.
     */
    private boolean roleLoadFailed = false;
    /**
     * Mirrors the popup's edit check box. deleteClick acts only while it is true, and it switches
     * editImgClick from selecting a role to editing one.
     */
    private boolean editMode = false;//编辑状态

    /**
     * Once bound, the binder gets the channel metadata value appended and the download starts.
     * serviceBound tells onDestroy whether it must unbind.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloadService.DownloadBinder) service;
            serviceBound = true;
            downloadBinder.appendNameParam(ChannelUtils.getMetaData(HomeActivity.this, "UMENG_CHANNEL"));
            downloadBinder.startDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    /**
     * True while the quick-add strip and its mask are showing. The add button's next tap then
     * opens the full project list instead of showing the strip.
     */
    private boolean moreMenuShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
        app = (MyApplication) getApplication();
        // Compared with the server's editionCode in checkUpdate. A larger server value brings up
        // the update dialog.
        currentVersionCode = 202000;
        bottomPopView = new BottomPopView(HomeActivity.this);
        bottomPopView.setOnViewItemClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            currentRoleId = intent.getIntExtra("defaultrole", -1);
            // The role list is created here, empty, before loadRoles fills it. showRolePopup later
            // passes this same object to the grid adapter.
            roleList = new ArrayList<RoleBriefInfo>();
            if (currentRoleId > 0) {
                hasDefaultRole = true;
                roleNickName = intent.getStringExtra("roleNickName");
                roleAvatar = intent.getStringExtra("roleAvatar");

                // 设置头像和昵称
                nicknameText.setText(roleNickName); // 设置角色昵称
                if (roleAvatar == null || "".equals(roleAvatar)) {
                    roleHeadView.setImageResource(R.mipmap.icon_head_big);
                } else {
                    // A failed load or a missing drawable falls back to the default head icon, the
                    // same icon used when the avatar string is empty.
                    x.image().bind(roleHeadView, ApiConfig.buildImageUrl(roleAvatar), new EmptyCommonCallback<Drawable>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            roleHeadView.setImageResource(R.mipmap.icon_head_big);
                        }

                        @Override
                        public void onSuccess(Drawable drawable) {
                            if (drawable != null)
                                roleHeadView.setImageDrawable(drawable);
                            else
                                roleHeadView.setImageResource(R.mipmap.icon_head_big);
                        }
                    });
                }

                // 加载指定角色相关数据
                pageIndex = 1;
                // Page 1 plus the refresh flag makes loadTimeline clear the list before it
                // requests.
                isRefreshing = true;
                loadTimeline();
                loadPopItems();
            } else {
                hasDefaultRole = false;
            }
            // 加载所有角色数据，设置角色图标
            loadRoles();
        }
        checkUpdate();
    }

    private void initViews() {
        // The drawer sits behind the content on the left and can be dragged from anywhere in the
        // window. Its menu takes three quarters of the screen width, for example 810 px on a 1080
        // px screen.
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
        menuDrawer.setContentView(R.layout.activity_home);
        menuDrawer.setMenuView(R.layout.activity_menu);
        menuDrawer.setMenuSize(ScreenUtils.getScreenWidth(HomeActivity.this) * 3 / 4);

        // These lookups work only because setContentView and setMenuView above have already placed
        // both layouts in the window.
        contentFrame = findViewById(R.id.fl);
        menuSetting = findViewById(R.id.rl_menu_setting);
        menuReport = findViewById(R.id.tv_menu_report);
        menuOutService = findViewById(R.id.tv_menu_out_service);
        menuButton = findViewById(R.id.img_home_menu);
        roleHeadView = findViewById(R.id.img_home_add_role);
        titleBar = findViewById(R.id.rl_home_title);
        userAvatarView = findViewById(R.id.img_menu_icon);
        menuPhone = findViewById(R.id.tv_menu_phone);
        homeAddButton = findViewById(R.id.img_home_btn);
        menuHealthTool = findViewById(R.id.tv_menu_health_tool);
        menuCyclopedia = findViewById(R.id.tv_menu_health_cyclopedia);
        refreshLayout = this.findViewById(R.id.refresh_layout);
        homeList = this.findViewById(R.id.lv_home);
        // Inflated without a parent so it can be added as a list header. It carries the role
        // nickname and today's date and scrolls with the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.home_header_item, null);
        nicknameText = headerView.findViewById(R.id.home_header_item_nickname);
        currentTimeText = headerView.findViewById(R.id.home_header_item_currtime); // 设置当前时间
        popContent = findViewById(R.id.ll_home_pop_content);//底部弹窗内容区域
        // 显示本地当前时间
        currentTimeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));

        refreshLayout.setOnRefreshListener(this);
        timelineAdapter = new HomeTimeItemAdapter(this);
        homeList.addHeaderView(headerView);// headerView一定要在setAdapter之前设置
        homeList.setAdapter(timelineAdapter);

        timelineAdapter.notifyDataSetChanged(); // 主页ListView加载完毕之后，绑定点击事件
        timelineAdapter.setItemClickListener(this);
        homeAddButton.setOnClickListener(this);
        menuSetting.setOnClickListener(this);
        menuReport.setOnClickListener(this);
        menuOutService.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        roleHeadView.setOnClickListener(this);
        menuHealthTool.setOnClickListener(this);
        menuCyclopedia.setOnClickListener(this);
        homeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Alpha follows the header's upward offset, clamped at 170. A header top of -50
                // gives alpha 50, and a top of -300 gives 170. Only the alpha changes; the grey
                // colour stays the same.
                if (-headerView.getTop() <= maxScrollOffset) {
                    scrollOffset = 0 - headerView.getTop();
                } else {
                    scrollOffset = maxScrollOffset;
                }
                titleBar.setBackgroundColor(Color.argb(scrollOffset, 170, 170, 170));
            }
        });
        //左边菜单区域
        if (null != MyApplication.currentUser) {
            // The menu shows the logged-in user's name and avatar. With no current user these
            // views keep their layout defaults, and an empty or null avatar shows the default head
            // icon.
            String avatarStr = MyApplication.currentUser.getAvatar();
            String phone = MyApplication.currentUser.getUsername();
            if (null != phone && !"".equals(phone)) {
                menuPhone.setText(phone);
            }
            if (null != avatarStr && !"".equals(avatarStr)) {
                x.image().bind(userAvatarView, ApiConfig.buildImageUrl(avatarStr), new EmptyCommonCallback<Drawable>() {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        userAvatarView.setImageResource(R.mipmap.icon_head_big);
                    }

                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (drawable != null)
                            userAvatarView.setImageDrawable(drawable);
                        else
                            userAvatarView.setImageResource(R.mipmap.icon_head_big);
                    }
                });
            } else {
                userAvatarView.setImageResource(R.mipmap.icon_head_big);
            }
        }
    }

    /**
     * 处理返回键事件
     */
    public void handleBackPress() {
        // Presses more than 2000 ms apart never exit. If the menu is open or opening, a press only
        // closes it and does not arm the timer. Otherwise a toast appears and the time is
        // recorded, and a press within the next 2000 ms finishes this activity and calls
        // AppManager.exitApp. For example, presses at 0 and 1500 ms exit, while presses at 0 and
        // 2500 ms show the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            int menuState = menuDrawer.getDrawerState();
            if (menuState == MenuDrawer.STATE_OPEN || menuState == MenuDrawer.STATE_OPENING) {
                menuDrawer.closeMenu();
            } else {
                PromptUtils.showToast(getApplicationContext(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            finish();
            AppManager.exitApp();
        }
    }

    private void checkUpdate() {
        // The channel metadata value is sent here as the name parameter. The same value is
        // appended to the download through the binder once the service connects.
        LogUtils.print("debug", "channel-->" + ChannelUtils.getMetaData(this, "UMENG_CHANNEL"));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", ChannelUtils.getMetaData(this, "UMENG_CHANNEL"));

        HttpUtils.request(ApiConfig.buildApiUrl("edition/android"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (null != result) {
                    LogUtils.print("debug", "检查更新返回结果-->" + result);
                    try {
                        // Only a status of 0 is examined. A missing field throws JSONException,
                        // which is printed, and no dialog appears.
                        if (result.getInt("status") == 0) {
                            JSONObject dataObj = result.getJSONObject("data");
                            int versionCode = dataObj.getInt("editionCode");
                            if (versionCode > currentVersionCode) {
                                // 弹出更新对话框
                                showUpdateDialog();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * 更新app
     */
    private void showUpdateDialog() {
        // Back and outside taps cannot cancel this dialog, and it has only a download button, so
        // it stays on screen until the user agrees. Agreeing marks the app ready and tries to
        // start the service, but that attempt does nothing while serviceEnabled is false.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("检测到新版本");
        dialog.setMessage("是否立即下载更新");
        dialog.setCancelable(false);
        dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ready flag lives on the application object, so onNewIntent can start the
                // service later if this first attempt is skipped.
                app.setReady(true);
                startDownloadService();
            }
        });
        dialog.show();
    }

    @Override
    public void deleteClick(View view) {
        //点击角色删除
        if (editMode) { // 在编辑状态下
            final int position = (Integer) view.getTag();
            final RoleBriefInfo roleInfo = roleList.get(position);
            Log.d("debug", "点击了删除,点击位置-->" + position);
            final Map<String, Object> params = new HashMap<>();
            if (null != MyApplication.currentUser) {
                params.put("roleid", roleInfo.getRoleid());
                params.put("userid", MyApplication.currentUser.getUserid());
                HttpUtils.request(ApiConfig.buildApiUrl("casuserroleapi/remove"), params, new EmptyProgressCallback<JSONObject>() {
                    @Override
                    public void onStarted() {
                        PromptUtils.showProgress(HomeActivity.this, "删除中...", false);
                    }

                    @Override
                    public void onFinished() {
                        PromptUtils.dismissProgress();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (null != result) {
                            LogUtils.print("debug", "删除角色结果--->" + result);
                            try {
                                // On status 0 the entry is removed locally rather than reloaded.
                                // Deleting the current role makes whichever entry is now first the
                                // current one: its nickname is shown and applyRole reloads its
                                // data and takes the avatar from that first entry. If the first
                                // entry is the add-role cell, its id becomes currentRoleId, and
                                // loadTimeline's id check decides whether any request is made.
                                if (0 == result.getInt("status")) {
                                    if (roleInfo.getRoleid() == currentRoleId) {//如果删除的是当前角色
                                        roleList.remove(position);
                                        currentRoleId = roleList.get(0).getRoleid();
                                        nicknameText.setText(roleList.get(0).getNickname());
                                        applyRole(roleInfo, true);
                                    } else {
                                        roleList.remove(position);
                                    }
                                    // Appends the add-role cell again when the last entry is not
                                    // an add-role cell and fewer than nine entries remain. For
                                    // example, nine roles minus one leaves eight, so the cell is
                                    // added.
                                    if (!"".equals(roleList.get(roleList.size() - 1).getIsCanAddRole())) {//如果没有添加角色按钮
                                        if (roleList.size() < 9) {//显示添加角色按钮
                                            roleList.add(new RoleBriefInfo("", "", -1, false, true, "", true));
                                        }
                                    }
                                    // The global list drops the same object, which keeps
                                    // MyApplication.roles in step with roleList.
                                    MyApplication.roles.remove(roleInfo);
                                    roleAdapter.notifyDataSetChanged();
                                    PromptUtils.showToast(HomeActivity.this, "删除成功");
                                } else {
                                    PromptUtils.showToast(HomeActivity.this, "删除失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        PromptUtils.showToast(HomeActivity.this, "删除失败");
                        ex.printStackTrace();
                    }
                }, null);
            }
        }
    }

    @Override
    public void editImgClick(View view) {
        //点击编辑图片
        Integer position = (Integer) view.getTag();
        RoleBriefInfo item = roleList.get(position);
        if (!editMode) {//如果不是编辑状态，点击添加角色和切换角色
            if ("".equals(item.getIsCanAddRole())) {//如果是添加角色
                Log.d("debug", "点击添加角色进入角色中心,点击位置-->" + view.getTag());
                Intent intent = new Intent(HomeActivity.this, RoleCenterActivity.class);
                intent.putExtra("clickAddOrEdit", "add");
                startActivity(intent);
                rolePopup.dismiss();
            } else { //点击切换角色
                Log.d("debug", "点击了切换主页数据为当前角色资料,点击位置-->" + view.getTag());
                currentRoleId = item.getRoleid();
                nicknameText.setText(item.getNickname());
                applyRole(item, false);
            }
        } else {
            //在编辑状态下，点击编辑进入角色中心
            Log.d("debug", "点击了编辑进入角色中心,点击位置-->" + view.getTag());
            Intent intent = new Intent(HomeActivity.this, RoleCenterActivity.class);
            // Stored so that onEventMainThread can tell whether the edited role is the one shown
            // in the header.
            editingRoleId = item.getRoleid();
            intent.putExtra("roleId", editingRoleId);
            intent.putExtra("clickAddOrEdit", "edit");
            startActivity(intent);
            editCheckBox.setChecked(false);
            rolePopup.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 切换编辑状态
        this.editMode = isChecked;
        if (isChecked) {
            // 进入编辑状态，需要显示每个item的删除按钮
            if (!"".equals(roleList.get(roleList.size() - 1).getIsCanAddRole())) {//列表末尾不是添加角色按钮
                for (int i = 0; i < roleList.size(); i++) {
                    roleList.get(i).setShowDelFlag(true);
                }
            } else {//列表末尾是添加角色按钮，隐藏该按钮
                for (int i = 0; i < roleList.size() - 1; i++) {
                    roleList.get(i).setShowDelFlag(true);
                }
                // With the add-role cell last, the loop above stops one entry short, so only real
                // roles get the delete flag.
                roleList.get(roleList.size() - 1).setGoneAddViewFlag(true);
            }
            roleAdapter.notifyDataSetChanged();
            editCheckBox.setText("完成");
        } else {
            // 退出编辑状态
            // 需要隐藏每个item的删除按钮
            if (!"".equals(roleList.get(roleList.size() - 1).getIsCanAddRole())) {//列表末尾不是添加角色按钮
                for (int i = 0; i < roleList.size(); i++) {
                    roleList.get(i).setShowDelFlag(false);
                }
            } else {//列表末尾是添加角色按钮，重新显示该按钮
                for (int i = 0; i < roleList.size() - 1; i++) {
                    roleList.get(i).setShowDelFlag(false);
                }
                roleList.get(roleList.size() - 1).setGoneAddViewFlag(false);
            }
            roleAdapter.notifyDataSetChanged();
            editCheckBox.setText("编辑");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Allows the service to start again after onStop blocked it. A start request skipped while
        // stopped is not retried here.
        serviceEnabled = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Until the next onStart this instance does not start or bind the download service.
        serviceEnabled = false;
    }

    @Override
    public void onClick(View view) {
        // One handler serves the menu toggle, the role avatar, the add button and the left-menu
        // entries. Ids not listed are ignored.
        switch (view.getId()) {
            case R.id.img_home_menu:
                //menu状态
                int menuState = menuDrawer.getDrawerState();
                LogUtils.print("debug", "当前menu状态-->" + menuState);
                if (menuState == MenuDrawer.STATE_OPEN || menuState == MenuDrawer.STATE_OPENING) {
                    menuDrawer.closeMenu();
                } else {
                    menuDrawer.openMenu();
                }
                break;
            case R.id.img_home_add_role:
                showRolePopup();
                break;
            case R.id.img_home_btn:
                // The add button toggles. The first tap builds the quick-add strip and a mask and
                // swaps the icon. The second tap hides both, restores the icon and opens the full
                // project list for the current role. Tapping the mask instead closes the strip
                // without opening anything.
                if (moreMenuShown == false) {
                    homeAddButton.setImageResource(R.mipmap.timeline_add_more);
                    showPopItems();
                    showMaskView();
                    moreMenuShown = true;
                } else {
                    popContent.setVisibility(View.GONE);
                    Intent intent = new Intent(HomeActivity.this, MoreProjectItemActivity.class);
                    intent.putExtra("roleid", currentRoleId);
                    startActivity(intent);
                    homeAddButton.setImageResource(R.mipmap.timeline_add);
                    moreMenuShown = false;
                    maskView.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_menu_setting:
                startActivity(new Intent(HomeActivity.this, UserCenterActivity.class));
                break;
            case R.id.tv_menu_report:
                Intent reportIntent = new Intent(HomeActivity.this, ProvinceActivity.class);
                // The report entry and the out-service entry open the same province screen. They
                // differ only in the reportOrOut extra, report_s or out_s.
                reportIntent.putExtra("reportOrOut", "report_s");
                startActivity(reportIntent);
                break;
            case R.id.tv_menu_out_service:
                Intent intentOut = new Intent(HomeActivity.this, ProvinceActivity.class);
                intentOut.putExtra("reportOrOut", "out_s");
                startActivity(intentOut);
                break;
            case R.id.tv_menu_health_tool://健康工具
                startActivity(new Intent(HomeActivity.this, HealthToolActivity.class));
                break;
            case R.id.tv_menu_health_cyclopedia://百科
                startActivity(new Intent(HomeActivity.this, CyclopediaActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no further messages arrive, and unbinds if bound. The
        // service is stopped only when the binder reports the download has stopped, so a started
        // service that is still downloading keeps running after this activity ends.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (serviceBound) {
            unbindService(downloadConnection);
        }
        if (downloadBinder != null && downloadBinder.isDownloadStopped()) {
            Intent intent = new Intent(this, DownloadService.class);
            stopService(intent);
        }
    }

    /**
     * Receives String messages posted on the default EventBus on the main thread, so it can touch
     * views directly. updateRoleIcon refreshes the header from the nickname and icon path stored
     * on MyApplication, but only when the edited role is the current one, then reloads roles.
     * edititem reloads timeline page 1, bottomdatachange reloads quick-add projects, search
     * reloads roles, and updateHeadIcon sets the menu avatar. Other strings, including datachange
     * and SearchProItem posted by loadPopItems, match no branch here.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if ("updateRoleIcon".equals(msg)) {//修改角色后，更新名称和头像
                if (currentRoleId == editingRoleId) {//如果当前角色是正在编辑的角色
                    nicknameText.setText(MyApplication.roleNickName);
                    if (!TextUtils.isEmpty(MyApplication.roleIconPath)) {
                        // A bitmap that fails to load leaves the current image as it is.
                        Bitmap cacheBmp = BitmapUtils.loadBitmap(MyApplication.roleIconPath);
                        if (cacheBmp != null) {
                            roleHeadView.setImageBitmap(cacheBmp);
                        }
                    }
                }

                // 重新加载角色数据
                loadRoles();
            } else if ("edititem".equals(msg)) {
                // 重新加载指定角色相关数据
                pageIndex = 1;
                isRefreshing = true;
                loadTimeline();
            } else if ("bottomdatachange".equals(msg)) {
                loadPopItems();
            } else if ("search".equals(msg)) {
                // 重新加载所有角色数据
                loadRoles();
            } else if ("updateHeadIcon".equals(msg)) {//修改头像接口后，修改头像
                if (!TextUtils.isEmpty(MyApplication.headIconPath)) {
                    Bitmap cacheBmp = BitmapUtils.loadBitmap(MyApplication.headIconPath);
                    if (cacheBmp != null) {
                        userAvatarView.setImageBitmap(cacheBmp);
                    }
                } else {
                    userAvatarView.setImageResource(R.mipmap.icon_head_big);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back键交给handleBackPress处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only records that the first focus change has happened; later changes leave it false.
        if (firstFocus == true) {
            firstFocus = false;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Marks a load-more, so loadTimeline appends instead of clearing and the callback ends the
        // load-more animation. For example, from page 3 it requests p=4, and an error sets
        // pageIndex back to 3.
        isRefreshing = false;
        // pageIndex advances before the request and is rolled back on an error but not on empty
        // data, so after an empty page the next load-more asks for the page after it.
        pageIndex++;
        loadTimeline();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (serviceEnabled && app.isReady()) {
            Intent serviceIntent = new Intent(this, DownloadService.class);
            startService(serviceIntent);
            bindService(serviceIntent, downloadConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Dims or restores the whole window by setting its alpha attribute: 0.3 while the role popup
     * shows and 1 after it closes.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = HomeActivity.this.getWindow().getAttributes();
        lp.alpha = alpha;
        HomeActivity.this.getWindow().setAttributes(lp);
    }

    private void openReportDetail(int id) {
        // Ids of zero or less open nothing.
        if (id <= 0) {
            return;
        }
        Intent intent = new Intent(HomeActivity.this, ReportDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The caller must set currentRoleId first. This method reloads timeline page 1 and the
     * quick-add projects for that id, closes the popup and updates the header avatar. With
     * isFirstRole true the avatar comes from roleList's first entry, as after deleting the current
     * role; otherwise it comes from info. It is reached only from role grid callbacks, so
     * rolePopup already exists.
     */
    private void applyRole(RoleBriefInfo info, boolean isFirstRole) {
        pageIndex = 1;
        isRefreshing = true;
        loadTimeline();
        loadPopItems();

        // 关闭角色弹窗，并且更改角色图标
        rolePopup.dismiss();
        String avatarUrl;
        if (isFirstRole) {
            avatarUrl = roleList.get(0).getAvatar();
            LogUtils.print("debug", "home--avatar->" + avatarUrl);
        } else {
            avatarUrl = info.getAvatar();
        }
        if (null == avatarUrl || "".equals(avatarUrl)) {
            roleHeadView.setImageResource(R.mipmap.icon_head_big);
        } else {
            x.image().bind(roleHeadView, ApiConfig.buildImageUrl(avatarUrl), new EmptyCommonCallback<Drawable>() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    roleHeadView.setImageResource(R.mipmap.icon_head_big);
                }

                @Override
                public void onSuccess(Drawable drawable) {
                    if (drawable != null) {
                        roleHeadView.setImageDrawable(drawable);
                    } else {
                        roleHeadView.setImageResource(R.mipmap.icon_head_big);
                    }
                }
            });
        }
    }

    /**
     * Created in onCreate with this activity as its item listener. onViewItemClick closes it after
     * opening an add screen.
     */
    private BottomPopView bottomPopView;

    @Override
    public void onViewItemClick(View view) {
        //点击底部弹窗项目,接口获取数据成功之后保存到 MyApplication.initItems
        Integer itemPosition = (Integer) view.getTag();
        final BaseHomeItemEntity popItemEntity = popItems.get(itemPosition);
        LogUtils.print("debug", "底部菜单点击了-->" + popItemEntity.getName());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectid", popItemEntity.getProjectid());
        params.put("valuetype", popItemEntity.getValue_type());
        params.put("roleid", currentRoleId);
        params.put("f", "android");
        HttpUtils.request(ApiConfig.buildApiUrl("project/data/add"), params, new EmptyCommonCallback<JSONObject>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "点击小项增加初始化返回结果-->" + result);
                if (null != result) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONArray data = result.getJSONArray("data");
                            if (null != data && data.length() > 0) {
                                //成功，属性信息
                                MyApplication.initItems = JsonUtils.fromJson(new TypeToken<List<InitItemEntity>>() {
                                }, data.toString());
                                // Style 1 opens nothing and leaves the pop view open. Style 0
                                // picks an add screen by value type, and other styles do nothing.
                                if (popItemEntity.getStyleid() == 1) {
                                    //无头
                                } else if (popItemEntity.getStyleid() == 0) {
                                    //如果是有头
                                    int valueType = popItemEntity.getValue_type();
                                    //数据类型:1.number,2.string,3.money,4.text,5.date_range,6.datetime
                                    Intent intentAdd = new Intent();
                                    // Value types 1, 2, 3 and 6 share
                                    // AddSingleOrMultiLineActivity. 4 uses AddTextActivity and 5
                                    // uses AddTextAndRangeActivity. Any other type opens nothing.
                                    switch (valueType) {
                                        case 1://number
                                            intentAdd.setClass(HomeActivity.this, AddSingleOrMultiLineActivity.class);
                                            break;
                                        case 2://string
                                        case 6://datetime
                                        case 3://money
                                            intentAdd.setClass(HomeActivity.this, AddSingleOrMultiLineActivity.class);
                                            break;
                                        case 4://text
                                            intentAdd.setClass(HomeActivity.this, AddTextActivity.class);
                                            break;
                                        case 5://date_range
                                            intentAdd.setClass(HomeActivity.this, AddTextAndRangeActivity.class);
                                            break;
                                        default:
                                            return;
                                    }
                                    // The project entity travels as an intent extra, so
                                    // BaseHomeItemEntity must be Serializable or Parcelable for
                                    // putExtra to accept it.
                                    intentAdd.putExtra("PopItemEntity", popItemEntity);
                                    intentAdd.putExtra("roleid", currentRoleId);
                                    intentAdd.putExtra("valuetype", "value_type");//数据类型
                                    startActivity(intentAdd);
                                    bottomPopView.dismissPop();
                                }
                            } else {
                                PromptUtils.showToast(HomeActivity.this, "该项不能编辑");
                            }
                        } else {
                            PromptUtils.showToast(HomeActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void onViewClick(View view) {
        Integer currentItemPosition = (Integer) view.getTag();
        BaseHomeItem homeListBaseItem = timelineAdapter.items.get(currentItemPosition);
        switch (view.getId()) {
            case R.id.home_time_item_comm_edit:
                CommHomeItem commItem = (CommHomeItem) homeListBaseItem;
                int styleId = commItem.getStyleid();
                if (styleId == 1) {
                    // 无头的不能编辑
                } else if (styleId == 0) {
                    // Edit screens are chosen by value type. Types 1 and 3 open
                    // SingleOrMultiLineActivity with isSingle set to no, 2 and 6 open it with yes,
                    // 4 opens TextActivity and 5 opens TextAndRangeActivity. Any other type
                    // returns without opening anything.
                    int valueType = commItem.getValue_type();
                    Intent intent = new Intent();
                    //数据类型:1.number,2.string,3.money,4.text,5.date_range,6.datetime
                    switch (valueType) {
                        case 1:
                        case 3:
                            intent.setClass(HomeActivity.this, SingleOrMultiLineActivity.class);
                            intent.putExtra("isSingle", "no");
                            break;
                        case 2:
                        case 6:
                            intent.setClass(HomeActivity.this, SingleOrMultiLineActivity.class);
                            intent.putExtra("isSingle", "yes");
                            break;
                        case 4:
                            intent.setClass(HomeActivity.this, TextActivity.class);
                            break;
                        case 5:
                            intent.setClass(HomeActivity.this, TextAndRangeActivity.class);
                            break;
                        default:
                            return;
                    }
                    intent.putExtra("CommHomeItem", commItem);
                    // 当前角色id
                    intent.putExtra("roleid", currentRoleId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_time_item_comm_btn:
                // Flips the row's expanded flag, then redraws the list so the adapter renders the
                // row with the new flag.
                if (((CommHomeItem) homeListBaseItem).isExpend()) {
                    ((CommHomeItem) homeListBaseItem).setExpend(false);
                } else {
                    ((CommHomeItem) homeListBaseItem).setExpend(true);
                }
                timelineAdapter.notifyDataSetChanged();
                break;
            // 报告类
            case R.id.home_time_item_report_lock_report:
                // Report rows are routed by their value text. The physical-exam label opens the
                // report detail, and the outpatient label opens the hospital report with its title
                // and a fromhome marker. Any other value does nothing.
                String value = homeListBaseItem.getValue();
                if ("体检报告".equals(value)) {
                    openReportDetail(homeListBaseItem.getId());
                } else if ("门诊报告".equals(value)) {
                    Intent hospitalIntent = new Intent(HomeActivity.this, HospitalReportActivity.class);
                    hospitalIntent.putExtra("id", homeListBaseItem.getId());
                    hospitalIntent.putExtra("title", ((ReportHomeItem) homeListBaseItem).getTitle());
                    hospitalIntent.putExtra("fromhome", "fromhome");
                    startActivity(hospitalIntent);
                }
                break;
            case R.id.ll_home_time_item_report_btn:
                if (((ReportHomeItem) homeListBaseItem).isExpend()) {
                    ((ReportHomeItem) homeListBaseItem).setExpend(false);
                } else {
                    ((ReportHomeItem) homeListBaseItem).setExpend(true);
                }
                timelineAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Rebuilds roleList from the first page of up to nine roles, and does nothing when no user is
     * logged in. Before the request the list is reset to a lone add-role cell. With fewer than
     * nine roles, each is inserted at the front, which reverses server order and keeps the
     * add-role cell last: server A, B, C gives C, B, A, add. Nine or more roles replace
     * everything, in server order, with no add-role cell. An empty array leaves only the add-role
     * cell.
     */
    private void loadRoles() {
        if (MyApplication.currentUser != null) {
            roleList.clear();// 清空历史数据
            roleList.add(new RoleBriefInfo("", "", -1, false, false, "", true)); // 添加默认角色
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", MyApplication.currentUser.getUserid());// 网络获取所有角色
            params.put("pageSize", 9);
            params.put("pageIndex", 1);
            HttpUtils.request(ApiConfig.buildApiUrl("casuserroleapi/page"), params, new EmptyCommonCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    if (null != result) {
                        LogUtils.print("debug", "角色信息-->" + result);
                        try {
                            // Any non-zero status sets roleLoadFailed so the next showRolePopup
                            // retries; a successful status clears it.
                            if (result.getInt("status") == 0) {
                                roleLoadFailed = false;
                                JSONObject data = result.getJSONObject("data");
                                if (null != data) {
                                    JSONArray dataArr = data.getJSONArray("data");
                                    if (null != dataArr && dataArr.length() > 0) {
                                        if (dataArr.length() < 9) {
                                            for (int i = 0; i < dataArr.length(); i++) {
                                                String roleAvatar = dataArr.getJSONObject(i).getString("avatar");
                                                int roleId = dataArr.getJSONObject(i).getInt("roleid");
                                                String roleNickName = dataArr.getJSONObject(i).getString("nickname");
                                                roleList.add(0, new RoleBriefInfo(roleNickName, roleAvatar, roleId, false, false, false));
                                            }
                                        } else {
                                            roleList.clear();
                                            for (int i = 0; i < dataArr.length(); i++) {
                                                String roleAvatar = dataArr.getJSONObject(i).getString("avatar");
                                                int roleId = dataArr.getJSONObject(i).getInt("roleid");
                                                String roleNickName = dataArr.getJSONObject(i).getString("nickname");
                                                roleList.add(new RoleBriefInfo(roleNickName, roleAvatar, roleId, false, false, false));
                                            }
                                        }
                                        // 修改全局角色辅助信息，保存默认角色信息
                                        // Only the real roles: the search screens' role pickers read them.
                                        MyApplication.roles = new ArrayList<RoleBriefInfo>();
                                        for (RoleBriefInfo role : roleList) {
                                            if (role.getRoleid() > 0) {
                                                MyApplication.roles.add(role);
                                            }
                                        }
                                        // Only the first successful load without a launch role
                                        // chooses a role. The first entry becomes current, the
                                        // header shows it and its data loads, and hasDefaultRole
                                        // then stops this on later reloads. Because of the
                                        // reversal above, that entry is the last role the server
                                        // returned when there are fewer than nine.
                                        if (!hasDefaultRole) {//第一次启动应用无角色就默认角色为第一条数据
                                            LogUtils.print("debug", "toHomeHasRoleId-->" + hasDefaultRole);
                                            pageIndex = 1;
                                            isRefreshing = true;
                                            currentRoleId = roleList.get(0).getRoleid();
                                            nicknameText.setText(roleList.get(0).getNickname());
                                            String avatarUrl = roleList.get(0).getAvatar();
                                            if (null == avatarUrl || "".equals(avatarUrl)) {
                                                roleHeadView.setImageResource(R.mipmap.icon_head_big);
                                            } else {
                                                x.image().bind(roleHeadView, ApiConfig.buildImageUrl(avatarUrl), new EmptyCommonCallback<Drawable>() {

                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {
                                                        roleHeadView.setImageResource(R.mipmap.icon_head_big);
                                                    }

                                                    @Override
                                                    public void onSuccess(Drawable drawable) {
                                                        if (drawable != null) {
                                                            roleHeadView.setImageDrawable(drawable);
                                                        } else {
                                                            roleHeadView.setImageResource(R.mipmap.icon_head_big);
                                                        }
                                                    }
                                                });
                                            }
                                            loadTimeline();
                                            loadPopItems();
                                            hasDefaultRole = true;
                                        }
                                    }
                                }
                            } else {
                                roleLoadFailed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HomeActivity.this.roleLoadFailed = true;
                    ex.printStackTrace();
                }
            }, null);
        }
    }

    /**
     * Requests one page of the current role's timeline. A refresh clears the adapter first so the
     * new page replaces the old list, and a load-more appends to it. A request is sent only for a
     * positive currentRoleId; the intent default of -1 falls to the else branch.
     */
    private void loadTimeline() {
        // 避免不必要的网络请求
        if (currentRoleId > 0) {
            if (isRefreshing) {
                timelineAdapter.clearItems();
                timelineAdapter.notifyDataSetChanged();
            }
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("roleid", currentRoleId);
            params.put("p", pageIndex);
            params.put("psize", pageSize);
            LogUtils.print("debug", "主页时间轴请求参数--->" + params);
            HttpUtils.request(ApiConfig.buildApiUrl("project/timeline"), params, new EmptyProgressCallback<JSONObject>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onFinished() {
                    // Ends the pull animation that matches the load type, either refresh or
                    // load-more.
                    if (isRefreshing) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PromptUtils.showToast(HomeActivity.this, "加载失败");
                    // A failed load-more steps back, so the next one asks for this page again.
                    if (!isRefreshing) {
                        pageIndex--;
                    }
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (null != result) {
                        LogUtils.print("debug", "主页时间轴数据-->" + result);
                        int status;
                        String message;
                        try {
                            status = result.getInt("status");
                            message = result.getString("msg");
                            // Status 0 appends the parsed items; an empty array or a null parse
                            // result adds nothing. Status 2 shows the server message, and other
                            // statuses are ignored without a message.
                            if (status == 0) {//成功
                                JSONArray arr = result.getJSONArray("data");
                                if (arr != null && arr.length() > 0) {
                                    List<BaseHomeItem> timelineItems = HomeItemParser.parseHomeItems(arr);
                                    if (timelineItems != null) {
                                        timelineAdapter.addItems(timelineItems);// 填充数据到listview中
                                        timelineAdapter.notifyDataSetChanged();// 填充数据到listview中
                                    }
                                }
                            } else if (status == 2) {
                                PromptUtils.showToast(HomeActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {
            // With no role (none yet, or the last one deleted) nothing is loaded: a refresh still
            // empties the list, and the pull is released as onFinished would release it.
            if (isRefreshing) {
                timelineAdapter.clearItems();
                timelineAdapter.notifyDataSetChanged();
            }
            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        isRefreshing = true;
        loadTimeline();
    }

    private void startDownloadService() {
        // serviceEnabled is false from onStop to the next onStart. While this activity is stopped,
        // neither this method nor onNewIntent starts the service.
        if (serviceEnabled && app.isReady()) {
            Intent intent = new Intent(this, DownloadService.class);
            startService(intent);
            bindService(intent, downloadConnection, BIND_AUTO_CREATE);
        }
    }

    private void loadPopItems() {
        // Fetches the current role's quick-add projects. On status 0, popItems and
        // MyApplication.homeItems are set to the same new list. Other statuses and errors leave
        // the old list in place.
        if (currentRoleId > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("roleid", currentRoleId);
            params.put("f", "android");
            HttpUtils.request(ApiConfig.buildApiUrl("project/common/index"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result != null) {
                            int status = result.getInt("status");
                            if (status == 0) {
                                JSONArray arr = result.getJSONArray("data");
                                // An empty array empties popItems too, so no project of an
                                // earlier role stays on offer.
                                if (arr != null) {
                                    popItems = JsonUtils.fromJson(new TypeToken<List<BaseHomeItemEntity>>() {
                                    }, arr.toString());
                                    MyApplication.homeItems = popItems;
                                    // Both messages are sent only after popItems and
                                    // MyApplication.homeItems have been replaced.
                                    EventBus.getDefault().post("datachange");
                                    EventBus.getDefault().post("SearchProItem");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * Rebuilds the strip from popItems on every show, with one button per entry, each tagged with
     * its index and routed to onViewItemClick. A null or empty list still shows the area, just
     * without buttons.
     */
    private void showPopItems() {
        popContent.setVisibility(View.VISIBLE);
        popContent.removeAllViews();
        if (popItems != null && popItems.size() > 0) {
            for (int i = 0; i < popItems.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.pop_item, null);
                Button btnItem = view.findViewById(R.id.btn_more_item);
                btnItem.setTag(i);
                BaseHomeItemEntity item = popItems.get(i);
                btnItem.setText(item.getName());
                btnItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeActivity.this.onViewItemClick(view);
                    }
                });
                popContent.addView(view);
            }
        }
    }

    private void showMaskView() {
        // A new mask view is created and added on every show, after the last one is removed. The
        // mask's own click only hides it, and onRemoveView removes it.
        contentFrame.removeView(maskView);
        maskView = new View(this);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 0x75 over white gives a translucent white layer, 117 of 255, across the content.
        maskView.setBackgroundColor(0x75FFFFFF);
        // Inserted at child index 2 of the content frame, so it draws above the first two children
        // and below any later ones.
        contentFrame.addView(maskView, 2);
        maskView.setVisibility(View.VISIBLE);
        // Tapping the mask resets the same state as the add button's second tap, but opens no
        // screen.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popContent.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                moreMenuShown = false;
                homeAddButton.setImageResource(R.mipmap.timeline_add);
            }
        });
    }

    @Override
    public void onRemoveView() {
        contentFrame.removeView(maskView);
    }

    /**
     * The popup is built once and reused, and its grid adapter wraps roleList itself. It is 4/5 of
     * the screen wide and dropped below the title bar with a 1/10 offset. On a 1080 px screen it
     * is 864 px wide and shifted 108 px right of the bar's left edge, which leaves 108 px on each
     * side when the bar spans the screen.
     */
    private void showRolePopup() {
        if (rolePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.role_popup_view, null);
            rolePopup = new PopupWindow(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background together with outside-touchable lets taps outside the popup dismiss it.
            rolePopup.setBackgroundDrawable(new BitmapDrawable());
            rolePopup.setOutsideTouchable(true);
            rolePopup.setContentView(view);
            roleGrid = view.findViewById(R.id.gv_role);
            editCheckBox = view.findViewById(R.id.cb_role_edit);
            roleAdapter = new RoleAdapter(roleList, this, HomeActivity.this);
            roleGrid.setAdapter(roleAdapter);
            roleAdapter.notifyDataSetChanged();
            editCheckBox.setOnCheckedChangeListener(this);
        }

        // 之前网络请求失败，现在需要加载
        if (roleLoadFailed == true) {
            // A failed earlier role load is retried each time the popup opens.
            loadRoles();
        }

        rolePopup.showAsDropDown(titleBar, ScreenUtils.getScreenWidth(this) * 1 / 10, 0);
        setWindowAlpha(0.3f);
        // The dismiss listener is set again on every show. It leaves edit mode through the check
        // box and undoes the window dimming.
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 当popuwindow对话框消失时，自动恢复编辑内容的修改状态。
                editCheckBox.setChecked(false);
                // 背景透明度恢复正常
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Grid inside the role popup, found when the popup is first built.
     */
    private GridView roleGrid;
}
