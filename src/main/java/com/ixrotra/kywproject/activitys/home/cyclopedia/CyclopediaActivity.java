/*
 * Body-part browser for the cyclopedia, built as three cascading levels. The main list holds body
 * parts under a header with a search bar and common-disease tags. A sliding second panel lists the
 * sub-parts of the chosen part, and a sliding third panel lists the diseases of the chosen
 * sub-part, page by page. The presenter loads the parts and the common diseases at start, and
 * loads disease pages when a sub-part is picked or the third list reaches its end; replies return
 * through showBodyParts, showCommonDiseases and showBodyPartDiseases. Touch-scrolling the main
 * list, or the second panel's status callback, slides both panels out and resets the selection and
 * flags 300 ms later.
 */
package com.ixrotra.kywproject.activitys.home.cyclopedia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.adapter.home.cyclopedia.BodyPartsAdapter;
import com.ixrotra.kywproject.adapter.home.cyclopedia.DiseaseAdapter;
import com.ixrotra.kywproject.adapter.home.cyclopedia.MenuAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.CommonDiseaseEntity;
import com.ixrotra.kywproject.presenter.cyclopedia.BodyPartsPresenterImpl;
import com.ixrotra.kywproject.util.AnimUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.view.contract.cyclopedia.BodyPartsView;
import com.ixrotra.kywproject.widget.SlideLinearLayout;
import com.ixrotra.kywproject.widget.tagview.OnTagClickListener;
import com.ixrotra.kywproject.widget.tagview.Tag;
import com.ixrotra.kywproject.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public class CyclopediaActivity extends BaseActivity implements View.OnClickListener, BodyPartsView {

    private ImageView backButton;
    private ListView bodyPartsList;
    private RelativeLayout searchHeader;
    private LinearLayout bottomTitle;
    private TagView tagView;
    private SlideLinearLayout secondSlide;
    private ListView secondList;
    private SlideLinearLayout thirdSlide;
    private ListView thirdList;
    private ImageView titleSearch;
    //点击了列表项标志
    private boolean itemClicked = false;
    /**
     * True until a tap made while the header row is at the top scrolls the list to that row. It is
     * reset when the panels close, so the list jumps at most once per opening.
     */
    private boolean firstScrollPending = true;
    /**
     * Marks the second panel as open; only then does a touch scroll on the main list close the
     * panels.
     */
    private boolean secondSlideShown = false;

    private BodyPartsAdapter bodyPartsAdapter;
    private View headerView;
    private MenuAdapter secondAdapter;
    private DiseaseAdapter thirdAdapter;
    private BodyPartsPresenterImpl presenter;
    /**
     * 1-based page of the third list. It resets to 1 on each sub-part pick and rises by one on
     * each load-more.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Recomputed on every scroll of the third list; it is true when the last row is visible.
     */
    private boolean thirdAtEnd;
    /**
     * Id of the chosen sub-part, kept as a string so that load-more can request later pages of the
     * same sub-part.
     */
    private String currentPartId;

    /**
     * Shared by the third list and the common-disease tags, so both open the detail screen the
     * same way.
     */
    private void openDiseaseDetail(String title, int id) {
        Intent intent = new Intent(CyclopediaActivity.this,DiseaseDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showProgress(String msg) {
        PromptUtils.showProgress(this,msg,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyclopedia);
        presenter = new BodyPartsPresenterImpl(this);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_cyclopedia_back);
        bodyPartsList = findViewById(R.id.lv_cyclopedia_body_parts);
        bottomTitle = findViewById(R.id.ll_cyclopedia_bottom_title);
        secondSlide = findViewById(R.id.sll_cyclopedia_slide_second);
        secondList = findViewById(R.id.lv_cyclopedia_slide_second);
        thirdSlide = findViewById(R.id.sll_cyclopedia_slide_third);
        thirdList = findViewById(R.id.lv_cyclopedia_slide_third);
        titleSearch = findViewById(R.id.img_cyclopedia_title_search);
        //headerView，搜索框所在的头部
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_cyclopedia_header, null);
        searchHeader = headerView.findViewById(R.id.rl_cyclopedia_header_search);
        //常见热门标签的容器布局
        tagView = headerView.findViewById(R.id.tcl_cyclopedia_header_tag_view);
        //初始化数据并加载主界面数据
        presenter.loadBodyParts(this);
        bodyPartsAdapter = new BodyPartsAdapter(this);
        // Added before setAdapter and marked not selectable, so taps on the header never reach the
        // item listener.
        bodyPartsList.addHeaderView(headerView, null, false);
        bodyPartsList.setAdapter(bodyPartsAdapter);
        // Its reply builds the header tags in showCommonDiseases.
        presenter.loadCommonDiseases();
        // -1 means no body part is selected.
        bodyPartsAdapter.setSelectedPosition(-1);
        bodyPartsAdapter.notifyDataSetChanged();
        /**
         * 底部身体部位列表点击事件
         */
        bodyPartsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Set first, so the scroll listener does not hide the bottom title while this tap
                // settles.
                itemClicked = true;
                // With a header in place, the list's adapter wraps BodyPartsAdapter. The id it
                // reports is then used both as an index into its items and as the selected
                // position.
                final long pid = parent.getAdapter().getItemId(position);
                // Picking a new part resets the lower levels: the second list loses its selection
                // and the third list is emptied.
                secondAdapter.setSelectedPosition(-1);
                secondAdapter.notifyDataSetChanged();
                //清空常见疾病小类别的数据
                thirdAdapter.clearItems();
                thirdAdapter.notifyDataSetChanged();
                // The third panel slides out because its contents belong to the previously chosen
                // part.
                if (thirdSlide.getVisibility() == View.VISIBLE) {
                    AnimUtils.slideOut(thirdSlide, 200L, 0L);
                }
                // The second list's contents are replaced by the sub-parts of the chosen part.
                secondAdapter.items.clear();
                BodyPartsData data = bodyPartsAdapter.items.get((int) pid);
                secondAdapter.items.addAll(data.getSecondParts());
                secondAdapter.notifyDataSetChanged();
                bodyPartsAdapter.setSelectedPosition((int) pid);
                bodyPartsAdapter.notifyDataSetChanged();
                bottomTitle.setVisibility(View.VISIBLE);
                if (firstScrollPending) {
                    // The jump happens only while the header row is the first visible row. It is
                    // posted so the scroll runs after the list has applied the changes above.
                    if (bodyPartsList.getFirstVisiblePosition() == 0) {//若当前滚动到搜索栏，则滑动到指定位置
                        bodyPartsList.post(new Runnable() {
                            @Override
                            public void run() {
                                bodyPartsList.requestFocusFromTouch();
                                bodyPartsList.smoothScrollToPosition(position);
                                bodyPartsList.setSelection(position);
                            }
                        });
                        // Cleared right away so that later taps during the same opening do not
                        // scroll the list again.
                        firstScrollPending = false;
                    }
                }
                // The panel slides in only when hidden. The adapter's change mode is turned on
                // here and turned off again wherever the panel closes.
                if (secondSlide.getVisibility() == View.GONE) {
                    bodyPartsAdapter.setChangeMode(true);
                    bodyPartsAdapter.notifyDataSetChanged();
                    AnimUtils.slideIn(secondSlide, 300L, 0L);
                }
                secondSlideShown = true;
                LogUtils.print("debug", "\u70b9\u51fb\u7684\u9879\u76ee-->" + parent.getAdapter().getItem(position));
            }
        });
        bodyPartsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag closes the panels, and only while the second panel is open;
                // flings and idle states are ignored.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && secondSlideShown) {
                    if (thirdSlide.getVisibility() == View.VISIBLE) {
                        AnimUtils.slideOut(thirdSlide, 200L, 0L);
                    }
                    bodyPartsAdapter.setChangeMode(false);
                    bodyPartsAdapter.notifyDataSetChanged();
                    AnimUtils.slideOut(secondSlide, 300L, 0L);
                    //底部标题滑动结束后变为不可见
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomTitle.setVisibility(View.GONE);
                            bodyPartsAdapter.setSelectedPosition(-1);
                            bodyPartsAdapter.notifyDataSetChanged();
                            itemClicked = false;
                            firstScrollPending = true;
                            secondSlideShown = false;
                        }
                    }, 300);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible item of 1 or more means the header has scrolled away, so the
                // title search icon and the bottom title take its place.
                if (firstVisibleItem >= 1) {
                    titleSearch.setVisibility(View.VISIBLE);
                    if (bottomTitle.getVisibility() == View.GONE) {
                        bottomTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleSearch.setVisibility(View.GONE);
                    // Back at the top with no tapped item, the bottom title hides and the
                    // selection clears. itemClicked blocks this while a part is chosen.
                    if (bottomTitle.getVisibility() == View.VISIBLE && !itemClicked) {
                        bottomTitle.setVisibility(View.GONE);
                        bodyPartsAdapter.setSelectedPosition(-1);
                        bodyPartsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        secondAdapter = new MenuAdapter(this);
        secondList.setAdapter(secondAdapter);
        secondAdapter.setSelectedPosition(-1);
        secondAdapter.notifyDataSetChanged();
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each sub-part pick restarts paging from page 1.
                page = 1;
                long pid = parent.getAdapter().getItemId(position);
                thirdAdapter.setSelectedPosition(-1);
                thirdAdapter.notifyDataSetChanged();
                secondAdapter.setSelectedPosition((int) pid);
                secondAdapter.notifyDataSetChanged();
                BodyPartsEntity secondItem = secondAdapter.items.get((int) pid);
                thirdAdapter.clearItems();
                thirdAdapter.notifyDataSetChanged();
                // Stored so that load-more can ask for further pages of the same sub-part.
                currentPartId = String.valueOf(secondItem.getId());
                presenter.loadDiseases(currentPartId, pageSize, page);
                // The third panel slides in only when it is hidden and the second panel is
                // showing.
                if (thirdSlide.getVisibility() == View.GONE && secondSlide.getVisibility() == View.VISIBLE) {
                    AnimUtils.slideIn(thirdSlide, 250L, 0L);
                }
            }
        });
        secondList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in the second list's scroll state closes the third panel.
                if (thirdSlide.getVisibility() == View.VISIBLE) {
                    AnimUtils.slideOut(thirdSlide, 200L, 0L);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //关闭自定义滑动视图
        secondSlide.setOnStatusChangeListener(new SlideLinearLayout.OnStatusChangeListener() {
            @Override
            public void onStatus() {
                // The same teardown as a touch scroll, but triggered by the panel's own status
                // callback; the third panel closes with it.
                bodyPartsAdapter.setChangeMode(false);
                bodyPartsAdapter.notifyDataSetChanged();
                AnimUtils.slideOut(secondSlide, 300L, 0L);
                if (thirdSlide.getVisibility() == View.VISIBLE) {
                    AnimUtils.slideOut(thirdSlide, 250L, 0L);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomTitle.setVisibility(View.GONE);
                        bodyPartsAdapter.setSelectedPosition(-1);
                        bodyPartsAdapter.notifyDataSetChanged();
                        itemClicked = false;
                        firstScrollPending = true;
                        secondSlideShown = false;
                    }
                }, 300);
            }
        });
        thirdAdapter = new DiseaseAdapter(this);
        thirdList.setAdapter(thirdAdapter);
        thirdAdapter.setSelectedPosition(-1);
        thirdAdapter.notifyDataSetChanged();
        thirdSlide.setOnStatusChangeListener(new SlideLinearLayout.OnStatusChangeListener() {
            @Override
            public void onStatus() {
                // The third panel's callback closes only itself and leaves the second panel open.
                AnimUtils.slideOut(thirdSlide, 250L, 0L);
            }
        });
        /**
         * 对常见疾病小列表进行滚动监听以加载更多数据
         */
        thirdList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 15 rows where rows 10 to 14 are visible, 10 + 5 == 15, so the
                // list is at its end.
                thirdAtEnd = firstVisibleItem + visibleItemCount == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops at the end. Pre-increment makes the
                // first load-more request page 2.
                if (thirdAtEnd && scrollState == SCROLL_STATE_IDLE) {
                    presenter.loadDiseases(currentPartId, pageSize, ++page);
                }
            }
        });
        //常见疾病列表项点击监听
        thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long pid = parent.getAdapter().getItemId(position);
                thirdAdapter.setSelectedPosition((int) pid);
                thirdAdapter.notifyDataSetChanged();
                BodyPartsDiseaseEntity item = (BodyPartsDiseaseEntity) parent.getAdapter().getItem(position);
                openDiseaseDetail(item.getDiseaseName(),item.getDiseaseId());
            }
        });

        backButton.setOnClickListener(this);
        searchHeader.setOnClickListener(this);
        titleSearch.setOnClickListener(this);
    }

    @Override
    public void showBodyParts(List<BodyPartsData> list) {
        // A null or empty reply is ignored; otherwise the parts are appended.
        if (list != null && list.size() > 0) {
            bodyPartsAdapter.addItems(list);
            bodyPartsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void showBodyPartDiseases(List<BodyPartsDiseaseEntity> list) {
        // Pages are appended to the rows already shown; the list is cleared only when a new
        // sub-part is picked.
        if (list.size() > 0) {
            thirdAdapter.addItems(list);
            thirdAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showWarning(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void showCommonDiseases(final List<CommonDiseaseEntity> list) {
        // Old tags are removed so that repeated deliveries do not pile up.
        tagView.removeAllTags();
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Tag tag = new Tag(list.get(i).getDiseaseName());
            // The colour index cycles through the palette. With 5 colours, the tag at i = 6 uses
            // colour 1, and the border and text share that colour.
            tag.layoutBorderColor = Color.parseColor("#"+ApiConfig.COLORS[i%ApiConfig.COLORS.length]);
            tag.tagTextColor = Color.parseColor("#"+ApiConfig.COLORS[i%ApiConfig.COLORS.length]);
            tag.layoutBorderSize = 1f;
            tags.add(tag);
        }
        tagView.addTags(tags);
        // Tags are built in list order, so a tag's position indexes the matching entry in the
        // captured list.
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                openDiseaseDetail(tag.text,list.get(position).getDiseaseId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cyclopedia_back://返回键
                this.finish();
                break;
            // The header search bar and the title search icon both open the same search screen.
            case R.id.rl_cyclopedia_header_search://搜索栏
                startActivity(new Intent(this, CycSearchActivity.class));
                break;
            case R.id.img_cyclopedia_title_search://顶部添加的搜索框
                startActivity(new Intent(this, CycSearchActivity.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that this view is going away.
        presenter.detachView();
    }
}
