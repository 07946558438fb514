/*
 * Live search screen for the cyclopedia. Each edit to the search box sends the non-empty text to
 * the prompt presenter, and its results come back through showPrompts to fill the suggestion list.
 * Tapping a suggestion opens the disease detail screen with that entry's name and id. The
 * keyboard's search action instead opens the result screen with the typed text. Emptying the box
 * hides and clears the suggestions locally, without a presenter call. The presenter is created in
 * onCreate before the views are wired, and is detached in onDestroy.
 */
package com.ixrotra.kywproject.activitys.home.cyclopedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.adapter.home.cyclopedia.SearchAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;
import com.ixrotra.kywproject.listener.text.SimpleTextWatcher;
import com.ixrotra.kywproject.presenter.cyclopedia.SearchPromptPresenterImpl;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.view.contract.cyclopedia.SearchPromptView;

import java.util.List;

/**
 * Serves as the view contract that the prompt presenter calls back into, and as the click listener
 * for its own back button.
 */
public class CycSearchActivity extends BaseActivity implements View.OnClickListener, SearchPromptView {
    private ImageView backButton;
    /**
     * Panel that wraps the suggestion list; it is shown only while there are suggestions to
     * display.
     */
    private LinearLayout promptLayout;
    private EditText searchEdit;
    private ListView relatedList;
    /**
     * Holds the current suggestions and the keyword from the latest non-empty edit.
     */
    private SearchAdapter adapter;

    private SearchPromptPresenterImpl presenter;

    @Override
    public void showMessage(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void showPrompts(List<SearchPromptEntity> list) {
        // Clearing first means each reply replaces the earlier suggestions instead of adding to
        // them, so an empty reply leaves the list empty and the panel hidden.
        adapter.clearItems();
        if (list.size() > 0) {
            promptLayout.setVisibility(View.VISIBLE);
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyc_search);
        // Must exist before initViews, because the text watcher registered there calls it on every
        // edit.
        presenter = new SearchPromptPresenterImpl(this);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_cyc_search_back);
        promptLayout = findViewById(R.id.ll_cyc_search_prompt);
        relatedList = findViewById(R.id.ll_cyc_search_related);
        searchEdit = findViewById(R.id.et_cyc_search_content);
        adapter = new SearchAdapter(this);
        relatedList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //关键字列表条目点击监听
        relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entity is read through the list's adapter at the tapped position, so the row
                // and the data stay in step.
                SearchPromptEntity item = (SearchPromptEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(CycSearchActivity.this, DiseaseDetailActivity.class);
                // Extras "title" and "id" are the keys the detail screen is launched with from
                // every screen in this package.
                intent.putExtra("title", item.getDiseaseName());
                intent.putExtra("id", item.getDiseaseId());
                startActivity(intent);
            }
        });
        //搜索框的监听
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text starts a request. The keyword is set on the adapter before
                // the search, so the rows drawn for the reply use the same text.
                if (!TextUtils.isEmpty(s.toString())) {
                    adapter.setKeyword(s.toString());
                    presenter.search(s.toString());
                } else {
                    // Clearing the box empties and hides the suggestions right away, without
                    // contacting the presenter.
                    promptLayout.setVisibility(View.GONE);
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        /**
         * 搜索按钮监听
         */
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here. Other actions return false,
                // so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the window token of the view that currently
                    // has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String content=v.getText().toString();
                    //搜索框内容不为空跳转到搜索结果界面
                    if(!TextUtils.isEmpty(content)) {
                        Intent intent = new Intent(CycSearchActivity.this, CycSearchResultActivity.class);
                        intent.putExtra("searchContent",content);
                        startActivity(intent);
                    }else {
                        PromptUtils.showToast(CycSearchActivity.this,"\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                    // Returns true so the search action counts as handled, even when the text was
                    // empty.
                    return true;
                }
                return false;
            }
        });
        //back键监听
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.img_cyc_search_back:
                this.finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that this view is going away, so it no longer reports back to it.
        presenter.detachView();
    }
}
