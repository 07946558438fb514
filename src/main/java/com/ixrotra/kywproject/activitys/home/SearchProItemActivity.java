/*
 * Shows a grouped list with a quick-add group taken from the shared MyApplication.homeItems and a
 * search group filled page by page from the project/more/index endpoint. Two header entities split
 * one items list, and later code finds each group by looking those exact objects up, so the list,
 * the adapter and both header fields must stay in step. Dragging rows in SwapListView reports the
 * new layout through onDataChange, which collects the rows between the headers and posts them to
 * project/common/set when they differ from homeItems. Tapping a row posts to project/data/add,
 * stores the returned init items in MyApplication.initItems and opens one of three editor screens
 * chosen by value type. A "SearchProItem" string on EventBus rebuilds the list from homeItems.
 */
package com.ixrotra.kywproject.activitys.home;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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
 * Acts as its own listener for the cancel button, the keyboard search action, row taps, drag
 * changes from SwapListView and pull-to-refresh, so all user input arrives through the overrides
 * below.
 */
public class SearchProItemActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SwapListView.OnDataChangeListener, PullToRefreshLayout.OnRefreshListener {
    // 搜索框
    private EditText searchInput;
    // 取消
    private TextView cancelText;
    // 刷新列表
    private PullToRefreshLayout refreshLayout;
    // 主页初始化项目列表
    private MoreListAdapter adapter;
    /**
     * Drag-sortable list; it calls back onDataChange, canMove, canOneMove and firstVisibleItemId
     * while rows are moved or scrolled.
     */
    private SwapListView listView;
    // 项目数据源
    private List<BaseHomeItemEntity> items = new ArrayList<>();
    // 用户角色ID
    private int roleId;
    // 常用分组头部
    private BaseHomeItemEntity addHeaderItem;

    // 搜索分组头部
    private BaseHomeItemEntity searchHeaderItem;
    // 页数
    private int page = 1;
    // 页长
    private int pageSize = 10;
    // 关键词
    private String keyword;
    // 第一个可见项的ID
    private int firstVisibleId;
    // 匹配的项目数目
    private int matchedCount;
    // 项目类型
    private int valueType;
    // 常用项数据源
    private List<BaseHomeItemEntity> commonItems;

    /**
     * 初始化View
     */
    private void initViews() {
        searchInput = findViewById(R.id.et_search_pro_item_key);
        cancelText = findViewById(R.id.et_search_pro_item_cancel);
        refreshLayout = findViewById(R.id.rl_search_pro_item);
        listView = findViewById(R.id.lv_search_pro_item);

        // The layout is quick header, then quick-add rows, then search header, then search
        // results; indexOf on these two objects is how later code finds each group, so they must
        // be the same instances that sit in items.
        addHeaderItem = new BaseHomeItemEntity("常用快捷添加", BaseHomeItemEntity.TITLE_TYPE);
        items.add(addHeaderItem);
        // 常用快捷添加数据
        if (MyApplication.homeItems != null && MyApplication.homeItems.size() > 0) {
            // When homeItems is null or empty the quick-add group holds only its header, and the
            // search header follows right after it.
            items.addAll(MyApplication.homeItems);
        }
        searchHeaderItem = new BaseHomeItemEntity("搜索结果", BaseHomeItemEntity.TITLE_TYPE);
        items.add(searchHeaderItem);// 将最后的的此项数据存放到items中

        // Built over items; later code edits items and then either notifies this adapter or builds
        // a new one.
        adapter = new MoreListAdapter(items);
        listView.setAdapter(adapter);
        cancelText.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        refreshLayout.setOnRefreshListener(this);

        listView.setOnDataChangeListener(this);
        // 搜索结果列表
        listView.setOnItemClickListener(this);
    }


    // 加载搜索结果到列表
    private void loadSearchResults(){
        // roleId stays -1 when the intent had no roleid extra, and then no search request is sent.
        if(roleId > 0){
            // Example: the second page of a search with roleId 12 sends roleid=12, p=2, psize=10
            // and key set to the typed keyword.
            Map<String , Object> params = new HashMap<String, Object>();
            params.put("roleid", roleId);
            params.put("p", page);
            params.put("psize", pageSize);
            params.put("key", keyword);
            HttpUtils.post(ApiConfig.buildApiUrl("project/more/index"), params, new EmptyProgressCallback<JSONObject>(){
                @Override
                public void onStarted() {
                    PromptUtils.showProgress(SearchProItemActivity.this, "搜索中...", false);
                }

                @Override
                public void onFinished() {
                    PromptUtils.dismissProgress();
                    // Closes the dialog opened in onStarted and releases the load-more footer that
                    // onLoadMore left open.
                    refreshLayout.loadmoreFinish(0);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PromptUtils.showToast(SearchProItemActivity.this, "加载失败");
                    // A failed load-more steps back, so the next one asks for this page again.
                    if (page > 1) {
                        page--;
                    }
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (null != result) {
                        try {
                            // A status of 0 marks success; any other status shows the server's msg
                            // text as a toast and leaves the list as it was. A missing status or
                            // msg key throws JSONException, which is only printed.
                            int statusCode = result.getInt("status");
                            String msg = result.getString("msg");
                            if (statusCode == 0) {
                                JSONArray resultDatas = result.getJSONArray("data");
                                // An empty data array adds nothing, so paging past the last result
                                // leaves the list unchanged while page has still been raised.
                                if(null != resultDatas && resultDatas.length() > 0){
                                    List<BaseHomeItemEntity> foundItems = JsonUtils
                                            .fromJson(new TypeToken<List<BaseHomeItemEntity>>() {
                                            }, resultDatas.toString());
                                    // Results are appended at the end of items, after the search
                                    // header, so each page follows the one before; a new keyword
                                    // clears this part first in onEditorAction.
                                    items.addAll(foundItems);
                                    // The adapter is rebuilt and set again rather than only
                                    // notified; setting an adapter sends the list back to the top,
                                    // which is why the saved first visible position is restored
                                    // right after.
                                    adapter = new MoreListAdapter(items);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // 返回之后保留第一个可见项
                                    listView.setSelection(firstVisibleId);
                                }
                            } else {
                                PromptUtils.showToast(SearchProItemActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }

    }
    // 保存常用项目
    private void saveCommonItems(){
        // Sends the quick-add group as it now stands; commonItems is filled by onDataChange, which
        // is the only caller.
        if (roleId > 0){
            // 拼接以逗号分隔的项目ID
            StringBuilder builder = new StringBuilder();
            // Joins ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9". An empty
            // group gives an empty string.
            for (int i=0;i<commonItems.size();i++){
                BaseHomeItemEntity entity = commonItems.get(i);
                if (i == commonItems.size() - 1){
                    builder.append(entity.getProjectid());
                    break;
                }
                builder.append(entity.getProjectid() + ",");
            }
            Map<String , Object> params = new HashMap<String, Object>();
            params.put("roleid", roleId);
            params.put("projectidArr", builder.toString());
            HttpUtils.post(ApiConfig.buildApiUrl("project/common/set"), params, new EmptyProgressCallback<JSONObject>(){

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PromptUtils.showToast(SearchProItemActivity.this, "保存失败");
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (null != result) {
                        try {
                            int statusCode = result.getInt("status");
                            String msg = result.getString("msg");
                            if (statusCode == 0) {
                                PromptUtils.showToast(SearchProItemActivity.this, "保存成功");
                                // Posts the string event "bottomdatachange" to every String
                                // subscriber; this activity's own onEventMainThread ignores it
                                // because it only reacts to "SearchProItem".
                                EventBus.getDefault().post("bottomdatachange");
                                LogUtils.print("debug", "设置常用快捷项保存结果-->" + result);
                            } else {
                                // This one server message is shown as the one-item minimum the
                                // drag list also enforces, and the change event is still posted.
                                if("参数不正确".equals(msg)){
                                    PromptUtils.showToast(SearchProItemActivity.this, "最少要包含1项");
                                    EventBus.getDefault().post("bottomdatachange");
                                }else{
                                    PromptUtils.showToast(SearchProItemActivity.this, msg);
                                }
                            }
                        } catch (JSONException e) {
                            // 解析错误信息，弹Toast
                            PromptUtils.showToast(SearchProItemActivity.this, "保存失败");
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }


    /**
     * Only the cancel text registers this listener in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_search_pro_item_cancel:
                // Cancel only closes the screen; nothing is saved here, since quick-add changes
                // are already posted from onDataChange.
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pro_item);
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // each String posted to the default bus.
        EventBus.getDefault().register(this);
        initViews();
        //========获取上级界面传过来的值========
        Intent intent = this.getIntent();
        if(null != intent){
            // -1 when the extra is absent; searching, saving and item taps all check roleId > 0
            // first, so without it they send nothing.
            roleId = intent.getIntExtra("roleid", -1);
        }

    }

    /**
     * The list parameter is not used; the adapter's own items are read instead to find the new
     * quick-add group.
     */
    @Override
    public void onDataChange(List<BaseHomeItemEntity> list) {
        //首先返回分组的数据，并取其中的常用项和获得搜索项位置
        List<BaseHomeItemEntity> tempList = adapter.getItems();
        int commonIndex = tempList.indexOf(addHeaderItem);
        int searchIndex = tempList.indexOf(searchHeaderItem);

        //循环取出常用项的数据，并根据数量判断是否可以继续添加常用项
        commonItems = new ArrayList<>();
        // Takes the rows strictly between the two headers. Example: [quick header, A, B, search
        // header, X] gives commonIndex 0 and searchIndex 3, so commonItems is A and B.
        for (int i = commonIndex + 1 ; i < searchIndex ; i ++){
            BaseHomeItemEntity entity = tempList.get(i);
            commonItems.add(entity);
        }
        //根据数量判断是否可以继续添加
        if(commonItems.size() >= 6){
            // Six or more quick-add rows turn moving off through setCanMove(false); fewer turn it
            // back on.
            listView.setCanMove(false);
        }else{
            listView.setCanMove(true);
        }
        LogUtils.print("debug", "常用项数据-->" + commonItems.toString());
        // Same size and every old id found in the new group counts as unchanged, and nothing is
        // saved. Order is not compared: old 3,7 and new 7,3 give matchedCount 2, equal to the
        // size.
        if(MyApplication.homeItems.size() == commonItems.size()){
            for(int i = 0; i < MyApplication.homeItems.size(); i ++){
                int oldProjectId = MyApplication.homeItems.get(i).getProjectid();
                for(int j = 0; j < commonItems.size(); j ++){
                    int newProjectId = commonItems.get(j).getProjectid();
                    if(oldProjectId == newProjectId){
                        matchedCount ++;
                        break;
                    }
                }
            }
            if(matchedCount == MyApplication.homeItems.size()){
                LogUtils.print("debug", "常用快捷项没有修改--->" + matchedCount);
            }else{
                saveCommonItems();
                LogUtils.print("debug", "常用快捷项有修改--->" + matchedCount);
            }
            // matchedCount is a field, so it is reset here for the next drag; the other branch
            // never raises it.
            matchedCount = 0;
        }else{
            // A different count, such as after moving a search result into the group, always
            // saves.
            saveCommonItems();
            LogUtils.print("debug", "常用快捷项有修改--->" + matchedCount);
        }

    }

    @Override
    public void canMove(boolean flag) {
        // False means a move was refused; the toast states the six-item limit that onDataChange
        // sets.
        if(!flag){
            PromptUtils.showToast(this, "最多只能添加6项");
        }

    }

    @Override
    public void canOneMove(boolean flag) {
        if(!flag){
            // The toast states the one-item minimum, the same text used when saving fails with the
            // server's parameter message.
            PromptUtils.showToast(this, "最少要包含1项");
        }
    }

    /**
     * Kept so loadSearchResults can scroll back to this position after it replaces the adapter.
     */
    @Override
    public void firstVisibleItemId(int position) {
        // 返回第一可见项的ID
        this.firstVisibleId = position;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is handled; returning false for any other action
        // leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Reads the view that fired the action; searchInput is the only view registered for
            // it.
            keyword = v.getText().toString();
            if(!TextUtils.isEmpty(keyword)){
                // A new search restarts paging at page 1.
                page = 1;
                // Drops old results, everything after the search header, while keeping both
                // headers and the quick-add rows; with no results yet the sublist is empty and
                // nothing is removed.
                items.subList(items.indexOf(searchHeaderItem) + 1, items.size()).clear();
                adapter.notifyDataSetChanged();
                loadSearchResults();
            }else {
                PromptUtils.showToast(this, "请输入搜索内容");
            }
            handled = true;
        }
        return handled;
    }

    /**
     * EventBus calls this on the main thread. On "SearchProItem" the list is rebuilt with new
     * header objects, which are stored back into the fields so onDataChange still finds the
     * groups. A search made before then runs again from page 1.
     */
    public void onEventMainThread(String result) {
        if ("SearchProItem".equals(result)) {
            LogUtils.print("debug", "----SearchProItem--------" + MyApplication.homeItems);
            items.clear();
            addHeaderItem = new BaseHomeItemEntity("常用快捷添加", BaseHomeItemEntity.TITLE_TYPE);
            items.add(addHeaderItem);
            // 常用快捷添加数据
            if (MyApplication.homeItems != null && MyApplication.homeItems.size() > 0) {
                items.addAll(MyApplication.homeItems);
            }
            searchHeaderItem = new BaseHomeItemEntity("搜索结果", BaseHomeItemEntity.TITLE_TYPE);
            items.add(searchHeaderItem);// 将最后的的此项数据存放到items中

            // The new adapter starts at the top, and firstVisibleId is not applied here.
            adapter = new MoreListAdapter(items);
            listView.setAdapter(adapter);
            if (!TextUtils.isEmpty(keyword)) {
                page = 1;
                loadSearchResults();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read from the adapter by position; the entity is final because the callback below
        // updates it and puts it in the intent.
        final BaseHomeItemEntity entity = (BaseHomeItemEntity) parent.getAdapter().getItem(position);
        if(roleId > 0){
            // value_type is preferred over valueType; when both are 0 or less the field keeps the
            // value from the previous tap.
            if(entity.getValue_type() > 0){
                valueType = entity.getValue_type();
            }else if(entity.getValueType() > 0){
                valueType = entity.getValueType();
            }
            Map<String , Object> params = new HashMap<>();
            params.put("projectid", entity.getProjectid());
            params.put("valuetype", valueType);
            params.put("roleid", roleId);
            // Example: a tap on project 42 with value type 4 and role 12 posts projectid=42,
            // valuetype=4, roleid=12 and f=android.
            params.put("f", "android");
            HttpUtils.post(ApiConfig.buildApiUrl("project/data/add"), params, new EmptyCommonCallback<JSONObject>(){
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    LogUtils.print("debug", "点击小项增加初始化返回结果-->" + result);
                    if (null != result) {
                        try {
                            int statusCode = result.getInt("status");
                            if (statusCode == 0) {
                                JSONArray resultDatas = result.getJSONArray("data");
                                if(null != resultDatas && resultDatas.length() > 0){
                                    // Shared init data for the editor screen, replaced on each
                                    // successful tap that returns a non-empty array.
                                    MyApplication.initItems = JsonUtils
                                            .fromJson(new TypeToken<List<InitItemEntity>>() {
                                            }, resultDatas.toString());
                                    // Writes the chosen type back so the entity put in the intent
                                    // carries it even when it came from value_type.
                                    entity.setValueType(valueType);

                                    // Only styleid 0 opens an editor; styleid 1 and any other
                                    // value end the tap with no screen and no toast.
                                    if(entity.getStyleid() != 1 ){
                                        if(entity.getStyleid() == 0){
                                            LogUtils.print("debug", "valueType-->" + valueType);
                                            Intent intent = new Intent();
                                            // Types 1, 2, 3 and 6 share the single- or multi-line
                                            // editor, 4 uses the text editor, and 5 uses text with
                                            // range. Other values open nothing.
                                            switch (valueType){
                                                case 1:
                                                case 2:
                                                case 3:
                                                case 6:
                                                    intent.setClass(SearchProItemActivity.this, AddSingleOrMultiLineActivity.class);
                                                    break;
                                                case 4:
                                                    intent.setClass(SearchProItemActivity.this, AddTextActivity.class);
                                                    break;
                                                case 5:
                                                    intent.setClass(SearchProItemActivity.this, AddTextAndRangeActivity.class);
                                                    break;
                                                default:
                                                    // Returns from onSuccess without starting any
                                                    // screen.
                                                    return;
                                            }
                                            intent.putExtra("PopItemEntity", entity);
                                            intent.putExtra("roleid", roleId);
                                            intent.putExtra("valuetype", "valuetype");
                                            startActivity(intent);
                                        }
                                    }
                                }else{
                                    // An empty data array is reported as not editable, the same as
                                    // a non-zero status.
                                    PromptUtils.showToast(SearchProItemActivity.this, "该项不能编辑");
                                }
                            } else {
                                PromptUtils.showToast(SearchProItemActivity.this, "该项不能编辑");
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
        // Without a keyword there is nothing to page, so the footer is released at once and page
        // is left unchanged.
        if(!TextUtils.isEmpty(keyword)){
            // Raised before the request; onError lowers it again on failure, while an empty page
            // keeps the higher number.
            page ++;
            loadSearchResults();
        }else{
            refreshLayout.loadmoreFinish(0);
        }
    }

}
