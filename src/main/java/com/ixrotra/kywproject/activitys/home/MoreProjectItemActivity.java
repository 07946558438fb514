/*
 * Shows one list for a role with two title rows: a quick-add section filled from
 * MyApplication.homeItems, then other projects loaded page by page from the server. Dragging rows
 * in the swappable list calls onDataChange, which collects the rows between the two titles and
 * posts them as the new quick set when they differ from the current one. Tapping a row posts an
 * initialization request, stores the returned fields in MyApplication.initItems and opens an
 * editor chosen by the row's value type. A "datachange" EventBus event reloads from page 1, and a
 * successful save posts "bottomdatachange".
 */
package com.ixrotra.kywproject.activitys.home;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.home.MoreListAdapter;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddSingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextAndRangeActivity;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.network.callback.EmptyProgressCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.widget.SwapListView;
import com.ixrotra.kywproject.widget.refreshlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 更多项目和常用操作项目页面
 */
public class MoreProjectItemActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwapListView.OnDataChangeListener, PullToRefreshLayout.OnRefreshListener {
    // 下拉加载刷新控件对象
    private PullToRefreshLayout refreshLayout;
    // 更多项目操作List控件对象
    private SwapListView listView;
    /**
     * A flat list with the quick title, the quick items, the other title, then every page of
     * projects loaded so far. It is rebuilt on page 1 and appended to on later pages.
     */
    private List<BaseHomeItemEntity> items = new ArrayList<>();
    // 更多项目列表数据适配器
    private MoreListAdapter adapter;
    // 页码属性 默认第一页
    private int pageIndex = 1;
    // 每页的条数 默认10条
    private int pageSize = 10;
    // 当前角色id
    private int roleId;
    // 指定常用快捷项标题
    private BaseHomeItemEntity quickHeader;
    // 指定其他项目标题
    private BaseHomeItemEntity otherHeader;
    /**
     * Scroll position reported by the list. It is restored after the adapter is recreated, so a
     * load does not jump back to the top.
     */
    private int firstVisibleItem;
    /**
     * Rows between the two titles as of the last onDataChange. saveQuickItems reads it, so it must
     * be set first.
     */
    private List<BaseHomeItemEntity> selectedItems;
    /**
     * Counter used only inside onDataChange and reset to 0 there after each comparison.
     */
    private int matchCount;
    /**
     * Set from the tapped row. It keeps its previous value when neither of the row's value-type
     * fields is positive.
     */
    private int valueType;
    private ImageView backButton;
    private ImageView searchButton;

    /**
     * 初始化UI控件对象
     */
    private void initViews() {
        listView = findViewById(R.id.lv_more_porject_item);
        refreshLayout = findViewById(R.id.rl_more_porject_item);
        backButton = findViewById(R.id.img_more_project_back);
        searchButton = findViewById(R.id.img_more_project_search);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnDataChangeListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 加值项目列表数据
     */
    private void loadProjectList() {
        // roleId is -1 when the intent has no "roleid" extra, so no request is made without a
        // role.
        if (roleId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("roleid", roleId);
            map.put("p", pageIndex);
            map.put("psize", pageSize);
            // An empty key asks for the unfiltered list. Searching is done in
            // SearchProItemActivity.
            map.put("key", "");
            // 请求更多项目数据
            HttpUtils.post(ApiConfig.buildApiUrl("project/more/index"), map, new EmptyProgressCallback<JSONObject>() {
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    PromptUtils.showToast(MoreProjectItemActivity.this, "加载失败");
                    // A failed load-more steps back, so the next one asks for this page again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onFinished() {
                    PromptUtils.dismissProgress();
                    // Runs after both success and error, so the progress dialog and the load-more
                    // footer are always released.
                    refreshLayout.loadmoreFinish(0);
                }

                @Override
                public void onStarted() {
                    PromptUtils.showProgress(MoreProjectItemActivity.this, "加载中...", false);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            int status = jsonObject.getInt("status");
                            String msg = jsonObject.getString("msg");
                            if (status == 0) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // An empty page changes nothing: the list and adapter stay as they
                                // were.
                                if (array != null && array.length() > 0) {
                                    // Page 1 rebuilds the list: quick title, current quick items,
                                    // other title, then this page's projects.
                                    if (pageIndex == 1) {
                                        items.clear();
                                        // 添加常用快捷项标题到列表中
                                        quickHeader = new BaseHomeItemEntity("常用快捷添加", BaseHomeItemEntity.TITLE_TYPE);
                                        items.add(quickHeader);
                                        if (MyApplication.homeItems != null && MyApplication.homeItems.size() > 0) {
                                            items.addAll(MyApplication.homeItems);
                                        }
                                        // 添加其他项目标题到属性中
                                        otherHeader = new BaseHomeItemEntity("其他项目", BaseHomeItemEntity.TITLE_TYPE);
                                        items.add(otherHeader);
                                        // Eight rows means the two titles plus at least six quick
                                        // items, the cap enforced in onDataChange. For example, 6
                                        // home items plus 2 titles gives 8, so moving more rows
                                        // into the quick section is disabled.
                                        if (items.size() >= 8) {
                                            listView.setCanMove(false);
                                        }
                                    }
                                    // 通过Json数组转换获取项目实体对象
                                    List<BaseHomeItemEntity> projectlist = JsonUtils.fromJson(new TypeToken<List<BaseHomeItemEntity>>() {
                                    }, array.toString());
                                    // 将获取的项目对象添加到List属性中
                                    items.addAll(projectlist);
                                    // A new adapter is built over the whole list on every page,
                                    // and setSelection restores the saved scroll position.
                                    adapter = new MoreListAdapter(items);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setSelection(firstVisibleItem);
                                }
                            } else {
                                PromptUtils.showToast(MoreProjectItemActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * 设置更多项目常用项目排序后，设置常用项目操作项接口
     */
    private void saveQuickItems() {
        if (roleId > 0) {
            StringBuilder builder = new StringBuilder();
            // Joins the project ids with commas and no trailing comma. For example, ids 3, 7 and
            // 12 give "3,7,12". An empty selection gives an empty string.
            for (int i = 0; i < selectedItems.size(); i++) {
                BaseHomeItemEntity entity = selectedItems.get(i);
                if (i == selectedItems.size() - 1) {
                    builder.append(entity.getProjectid());
                    break;
                }
                builder.append(entity.getProjectid() + ",");
            }
            Map<String, Object> map = new HashMap<>();
            map.put("roleid", roleId);
            map.put("projectidArr", builder.toString());
            HttpUtils.post(ApiConfig.buildApiUrl("project/common/set"), map, new EmptyProgressCallback<JSONObject>() {

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    PromptUtils.showToast(MoreProjectItemActivity.this, "保存失败");
                    throwable.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            int status = jsonObject.getInt("status");
                            String msg = jsonObject.getString("msg");
                            if (status == 0) {
                                PromptUtils.showToast(MoreProjectItemActivity.this, "保存成功");
                                // Other subscribers learn through EventBus that the quick set
                                // changed.
                                EventBus.getDefault().post("bottomdatachange");
                                LogUtils.print("debug", "设置常用快捷项保存结果-->" + jsonObject);
                            } else if ("参数不正确".equals(msg)) {
                                PromptUtils.showToast(MoreProjectItemActivity.this, "最少要包含1项");
                                EventBus.getDefault().post("bottomdatachange");
                            } else {
                                PromptUtils.showToast(MoreProjectItemActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            PromptUtils.showToast(MoreProjectItemActivity.this, "保存失败");
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    public void canMove(boolean flag) {
        // Only a false flag is acted on. It shows the six-item limit message.
        if (!flag) {
            PromptUtils.showToast(MoreProjectItemActivity.this, "最多只能添加6项");
        }
    }

    @Override
    public void canOneMove(boolean flag) {
        if (!flag) {
            // A false flag means the last quick item cannot be moved out.
            PromptUtils.showToast(MoreProjectItemActivity.this, "最少要包含1项");
        }
    }

    /**
     * Kept so loadProjectList can restore this position after rebuilding the adapter.
     */
    @Override
    public void firstVisibleItemId(int position) {
        firstVisibleItem = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more_project_back:
                finish();
                break;
            case R.id.img_more_project_search:
                Intent intent = new Intent(MoreProjectItemActivity.this, SearchProItemActivity.class);
                // The search screen gets the same role id so it queries the same project set.
                intent.putExtra("roleid", roleId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_project_item);
        // Registered before the first load, so a "datachange" event sent while loading is not
        // missed. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // A default of -1 keeps roleId non-positive, which stops every server call in this
            // class.
            roleId = intent.getIntExtra("roleid", -1);
        }
        loadProjectList();
    }

    /**
     * Ignores its parameter and reads the adapter's own list, so both titles must still be in it
     * for indexOf to find them.
     */
    @Override
    public void onDataChange(List<BaseHomeItemEntity> items) {
        // 获取更多项目adapter数据更新后的数据
        List<BaseHomeItemEntity> homeItems = adapter.getItems();
        // 获取常用快捷项标题属性的角标
        int quickIndex = homeItems.indexOf(quickHeader);
        // 获取其他项目标题属性的角标
        int otherIndex = homeItems.indexOf(otherHeader);
        selectedItems = new ArrayList<>();
        // Takes the rows strictly between the titles. For example, quick title at 0 and other
        // title at 4 give rows 1 to 3, which are three quick items.
        for (int i = quickIndex + 1; i < otherIndex; i++) {
            selectedItems.add(homeItems.get(i));
        }
        // Six or more quick items stop further rows being moved in. Fewer allow moving again.
        if (selectedItems.size() >= 6) {
            listView.setCanMove(false);
        } else {
            listView.setCanMove(true);
        }
        LogUtils.print("debug", "常用项数据-->" + selectedItems.toString());
        // With equal sizes, each current home item's id is looked up among the selected rows.
        // Order is not compared, so a pure reorder of the same ids counts as unchanged and is not
        // saved.
        if (MyApplication.homeItems.size() == selectedItems.size()) {
            for (int i = 0; i < MyApplication.homeItems.size(); i++) {
                // 常用快捷项的项目id
                int projectid = MyApplication.homeItems.get(i).getProjectid();
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (projectid == selectedItems.get(j).getProjectid()) {
                        matchCount++;
                        break;
                    }
                }
            }
            // For example, home ids {2,5} against selected {5,2} give matchCount 2, which equals
            // the size, so nothing is saved.
            if (matchCount == MyApplication.homeItems.size()) {
                LogUtils.print("debug", "常用快捷项没有修改--->" + matchCount);
            } else {
                saveQuickItems();
                LogUtils.print("debug", "常用快捷项有修改--->" + matchCount);
            }
            // Reset because the field persists between calls. A stale count would make later
            // comparisons wrong.
            matchCount = 0;
        } else {
            // A different count of quick items is always a change, so it is saved without
            // comparing ids.
            saveQuickItems();
            LogUtils.print("debug", "常用快捷项有修改--->" + matchCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 通过EventBus进行事件的订阅，达到多个Activity之间的数据和消息的传递
     *
     * @param str EventBus通过post方法发出的事件对象
     */
    public void onEventMainThread(String str) {
        // de.greenrobot EventBus calls onEventMainThread on the main thread, so the list can be
        // updated here directly.
        if (!TextUtils.isEmpty(str)) {
            if ("datachange".equals(str)) {
                LogUtils.print("debug", "------收到更新消息-----");
                // Back to page 1 so loadProjectList clears and rebuilds the list instead of
                // appending.
                pageIndex = 1;
                loadProjectList();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取当前项的对象数据
        final BaseHomeItemEntity item = (BaseHomeItemEntity) parent.getAdapter().getItem(position);
        if (roleId > 0) {
            // value_type is preferred over valueType when both are positive.
            if (item.getValue_type() > 0) {
                valueType = item.getValue_type();
            } else if (item.getValueType() > 0) {
                valueType = item.getValueType();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("projectid", item.getProjectid());
            // 选择时左侧后台传入得到值类型传入值类型
            map.put("valuetype", valueType);
            map.put("roleid", roleId);
            // Marks the request as coming from the Android client.
            map.put("f", "android");
            // 点击小项增加初始化接口
            HttpUtils.post(ApiConfig.buildApiUrl("project/data/add"), map, new EmptyCommonCallback<JSONObject>() {

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    throwable.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogUtils.print("debug", "点击小项增加初始化返回结果-->" + jsonObject);
                    if (jsonObject != null) {
                        try {
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    // The returned fields are kept in the shared
                                    // MyApplication.initItems rather than in the intent.
                                    MyApplication.initItems = JsonUtils.fromJson(new TypeToken<List<InitItemEntity>>() {
                                    }, array.toString());
                                    // 设置ValueType,用于传递给下一界面
                                    item.setValueType(valueType);
                                    // Only styleid 0 opens an editor. A row with styleid 1 or any
                                    // other value does nothing after the request succeeds.
                                    if (item.getStyleid() != 1) {
                                        if (item.getStyleid() == 0) {
                                            LogUtils.print("debug", "valueType-->" + valueType);
                                            Intent intent = new Intent();
                                            // Value types 1, 2, 3 and 6 share the
                                            // single/multi-line editor, 4 opens the text editor
                                            // and 5 opens the text-and-range editor. Any other
                                            // type opens nothing.
                                            switch (valueType) {
                                                case 1:
                                                case 2:
                                                case 3:
                                                case 6:
                                                    intent.setClass(MoreProjectItemActivity.this, AddSingleOrMultiLineActivity.class);
                                                    break;
                                                case 4:
                                                    intent.setClass(MoreProjectItemActivity.this, AddTextActivity.class);
                                                    break;
                                                case 5:
                                                    intent.setClass(MoreProjectItemActivity.this, AddTextAndRangeActivity.class);
                                                    break;
                                                default:
                                                    return;
                                            }
                                            intent.putExtra("PopItemEntity", item);
                                            intent.putExtra("roleid", roleId);
                                            intent.putExtra("valuetype", "valuetype");
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    // An empty data array means the row has no editable fields.
                                    PromptUtils.showToast(MoreProjectItemActivity.this, "该项不能编辑");
                                }
                            } else {
                                // A non-zero status is reported with the same message as an empty
                                // data array.
                                PromptUtils.showToast(MoreProjectItemActivity.this, "该项不能编辑");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Nothing is reloaded on a pull-down; the header is released at once, so it does not hold
        // off the next load-more.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageIndex is advanced before the request and stepped back if the request fails. A
        // return to page 1 only happens through the "datachange" event.
        pageIndex++;
        loadProjectList();
    }
}
