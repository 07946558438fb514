/*
 * Shows the summary text of a ReportSummary posted on the default EventBus, or a fixed placeholder
 * when that text is empty. Registering in the constructor and unregistering in onDestroy lets a
 * summary arrive before the view exists; onEventMainThread then only stores it, and onCreateView
 * replays it once the TextView is found.
 */
package com.ixrotra.kywproject.report.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;

import de.greenrobot.event.EventBus;

public class SummarizeFragment extends Fragment {

    private TextView summarizeView;
    // The last summary received; one that arrives before the view exists is shown by onCreateView.
    private ReportSummary summary;

    public SummarizeFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summarize,container,false);
        summarizeView = view.findViewById(R.id.tv_summarize);
        // Replays the stored summary into the new view; with none received yet this stores null
        // again and changes nothing.
        onEventMainThread(summary);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ReportSummary reportSummary){
        summary = reportSummary;
        // A null summary is stored without effect; without the view, the summary waits for
        // onCreateView to show it.
        if(reportSummary != null && summarizeView != null){
            String summarize = reportSummary.getSummarize();
            if (!TextUtils.isEmpty(summarize)) {
                summarizeView.setText(summarize);
            } else {
                summarizeView.setText("暂无体检综述");
            }
        }
    }

}
