/*
 * Shows the general-advice text of a ReportSummary posted on the default EventBus, or a fixed
 * placeholder when that text is empty. It registers in its constructor and unregisters in
 * onDestroy, so a summary can arrive before the view exists; onEventMainThread then only stores
 * it, and onCreateView replays it once the TextView is found.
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

public class AdviseFragment extends Fragment {

    private TextView adviceView;
    // The last summary received; one that arrives before the view exists is shown by onCreateView.
    private ReportSummary summary;

    public AdviseFragment() {
        // Registering at construction rather than in onCreateView is what lets an early summary be
        // kept; EventBus runs onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advise,container,false);
        adviceView = view.findViewById(R.id.tv_advise);
        // With no summary received yet, this stores null again and changes nothing.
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
        if(reportSummary != null && adviceView != null){
            String advise = reportSummary.getGeneralAdvice();
            if (!TextUtils.isEmpty(advise)) {
                adviceView.setText(advise);
            } else {
                adviceView.setText("暂无医生建议");
            }
        }
    }

}
