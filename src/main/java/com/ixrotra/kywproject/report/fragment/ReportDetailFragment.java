/*
 * Lists report rows in a pinned-section list fed by EventBus: a posted List of DetailInfoItem
 * appends rows, and a MenuItem scrolls to the row with a matching title. Registration happens in
 * the constructor, so rows posted before onCreateView wait in pendingItems. Tapping a title row
 * posts a DetailInfoItem back on the bus; tapping a data row opens one of two detail activities
 * chosen by projectId.
 */
package com.ixrotra.kywproject.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.htool.ParserResultDetailActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoItemReportDetailActivity;
import com.ixrotra.kywproject.adapter.report.DetailInfoAdapter;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.entity.search.detail.MenuItem;
import com.ixrotra.kywproject.util.DensityUtil;
import com.ixrotra.kywproject.widget.PinnedSectionListView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ReportDetailFragment extends Fragment {

    private PinnedSectionListView listView;
    private DetailInfoAdapter adapter;
    // Rows that arrive before the view exists; onCreateView adds them once the adapter is built.
    private List<DetailInfoItem> pendingItems;

    public ReportDetailFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_detail,container,false);
        listView = view.findViewById(R.id.lv_report_detail);
        adapter = new DetailInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        // pendingItems is not cleared here, so a later onCreateView on the same instance adds
        // those rows again to its new adapter.
        onEventMainThread(pendingItems);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose itemType is neither TITLE nor DATA_INFO fall through both branches,
                // and the tap does nothing.
                DetailInfoItem item = (DetailInfoItem) parent.getAdapter().getItem(position);
                if (item.itemType == DetailInfoItem.TITLE) {
                    // For a title tap, the posted item is the section pinned at the top, not
                    // necessarily the tapped row; section.position indexes adapter.items.
                    PinnedSectionListView.PinnedSection section = listView.getmPinnedSection();
                    DetailInfoItem result = new DetailInfoItem();
                    if (section != null) {
                        result = adapter.items.get(section.position);
                    } else {
                        // With nothing pinned, a blank item carrying only the first row's title is
                        // posted; items holds at least the tapped row, so index 0 exists.
                        result.itemTitle = adapter.items.get(0).itemTitle;
                    }
                    EventBus.getDefault().post(result);
                } else if (item.itemType == DetailInfoItem.DATA_INFO) {
                    // A projectId above 0 opens the parser detail screen; 0 or below opens the
                    // no-item screen, and both receive the row as the "item" extra.
                    if(item.projectId > 0){
                        Intent intent = new Intent(getContext(), ParserResultDetailActivity.class);
                        intent.putExtra("item",item);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), NoItemReportDetailActivity.class);
                        intent.putExtra("item",item);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls to the first row whose itemTitle equals the menu title and leaves the list still
     * when none match; for rows A, a1, B, b1 and menu B, i is 2. The offset is 15 dp in pixels,
     * negated. It reads adapter and listView, so the view must exist first.
     */
    public void onEventMainThread(MenuItem menuItem) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (menuItem.getTitleStr().equals(adapter.items.get(i).itemTitle)) {
                listView.smoothScrollToPositionFromTop(i, -DensityUtil.dpToPx(getActivity(), 15.0F));
                break;
            }
        }
    }

    /**
     * Incoming rows are added to the end of the list, never swapped in. The same list delivered
     * twice shows its rows twice, and null is ignored. Before the view exists they are kept.
     */
    public void onEventMainThread(List<DetailInfoItem> detailInfoItems) {
        if (adapter == null) {
            // A second delivery before the view exists replaces the held list rather than adding
            // to it.
            pendingItems = detailInfoItems;
        } else if (detailInfoItems != null) {
            adapter.items.addAll(detailInfoItems);
            adapter.notifyDataSetChanged();
        }
    }

}
