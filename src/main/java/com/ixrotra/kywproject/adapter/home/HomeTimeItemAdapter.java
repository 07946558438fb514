/*
 * Renders a timeline of home entries in three row layouts. CommHomeItem rows show a value with its
 * unit, a name and a health note; ReportHomeItem rows show a report name and text; any other entry
 * shows a title and content. getItemViewType and getView test the classes in the same order, so a
 * recycled view is only reused for a row of its own layout. Each row builder inflates its layout
 * when no view is given, caches the child views in a holder stored in the view's tag, then fills
 * them from the item. Clicks on the expand area, edit button and report link carry the row
 * position as their tag and go to one listener.
 */
package com.ixrotra.kywproject.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.home.BaseHomeItem;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.ReportHomeItem;
import com.ixrotra.kywproject.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeTimeItemAdapter extends SimpleListAdapter<BaseHomeItem>
        implements View.OnClickListener {

    /**
     * Both formats use the default locale and time zone, so an item's otime in epoch milliseconds
     * is shown as local date and time; the two instances are shared by every row.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private Context context;
    /**
     * May be null; onClick then drops clicks.
     */
    private OnViewClickListener itemClickListener;

    public HomeTimeItemAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * Used for entries that are neither CommHomeItem nor ReportHomeItem.
     */
    private View createTimeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_time_item_txt, parent, false);
        }
        // A freshly inflated view has no tag, so the holder is built once here and then reused
        // each time the view is recycled.
        TimeViewHolder vh = (TimeViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new TimeViewHolder();
            vh.dayText = convertView
                    .findViewById(R.id.home_time_item_txt_day);
            vh.timeText = convertView
                    .findViewById(R.id.home_time_item_txt_time);
            vh.titleText = convertView
                    .findViewById(R.id.home_time_item_txt_title);
            vh.contentText = convertView
                    .findViewById(R.id.home_time_item_txt_con);
            convertView.setTag(vh);
        }

        BaseHomeItem item = items.get(position);
        // A null entry skips binding entirely.
        if (item != null) {
            long time = item.getOtime();
            String title = item.getValue();
            // The day is formatted as yyyy-MM-dd and passed to DateUtils.toRelativeDay, whose
            // result is shown; the time line shows HH:mm:ss, so otime 0 in UTC gives "1970-01-01"
            // and "00:00:00".
            vh.dayText.setText(DateUtils.toRelativeDay(dayFormat.format(new Date(time))));
            vh.timeText.setText(timeFormat.format(new Date(time)));
            if (!TextUtils.isEmpty(title)) {
                // The value is split on single spaces: "A B C" gives title "A" and content "B",
                // and the rest is dropped. A value with no space gives the title alone.
                String[] parts = title.split(" ");
                vh.titleText.setText(parts[0]);
                vh.contentText.setText(parts.length > 1 ? parts[1] : "");
            } else {
                // Both texts are cleared so a recycled row does not keep the previous item's
                // title.
                vh.titleText.setText("");
                vh.contentText.setText("");
            }

        }
        return convertView;
    }

    /**
     * Builds a report row; the cast further down holds because getView routes only ReportHomeItem
     * instances here.
     */
    private View createReportView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_time_item_report, parent, false);
        }
        ReportViewHolder vh = (ReportViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ReportViewHolder();
            vh.dayText = convertView
                    .findViewById(R.id.home_time_item_report_day);
            vh.timeText = convertView
                    .findViewById(R.id.home_time_item_report_time);
            vh.contentEdit = convertView
                    .findViewById(R.id.home_time_item_report_content);

            vh.nameText = convertView
                    .findViewById(R.id.home_time_item_report_name);
            vh.arrowView = convertView
                    .findViewById(R.id.home_time_item_report_arrow);
            vh.lockReportText = convertView.findViewById(R.id.home_time_item_report_lock_report);
            vh.detailLayout = convertView.findViewById(R.id.home_time_item_report_detail);
            vh.buttonLayout = convertView.findViewById(R.id.ll_home_time_item_report_btn);
            convertView.setTag(vh);
        }

        ReportHomeItem item = (ReportHomeItem) items.get(position);
        if (item != null) {
            long time = item.getOtime();
            String value = item.getValue();
            String text = item.getText();
            vh.dayText.setText(DateUtils.toRelativeDay(dayFormat.format(new Date(time))));
            vh.timeText.setText(timeFormat.format(new Date(time)));
            // An empty or null value clears the name, so a recycled row shows nothing from its
            // earlier item.
            if (value != null && !"".equals(value)) {
                vh.nameText.setText(value);
            } else {
                vh.nameText.setText("");
            }
            // The EditText only displays text: disabling it and removing focus keeps the keyboard
            // away. This runs on every bind, because recycled views are reused as they are.
            vh.contentEdit.setEnabled(false);
            vh.contentEdit.setFocusable(false);
            vh.contentEdit.setFocusableInTouchMode(false);

            if (!TextUtils.isEmpty(text)) {
                vh.contentEdit.setText(text);
            } else {
                vh.contentEdit.setText("");
            }
            // isExpend controls the detail section: arrow_01 goes with the open state and arrow_02
            // with the closed state.
            if (item.isExpend()) {
                vh.detailLayout.setVisibility(View.VISIBLE);
                vh.arrowView.setImageResource(R.mipmap.arrow_01);
            } else {
                vh.detailLayout.setVisibility(View.GONE);
                vh.arrowView.setImageResource(R.mipmap.arrow_02);
            }
            // The position is stored as the tag so the listener can find the clicked item; setting
            // it again on each bind points a recycled view at its current row.
            vh.buttonLayout.setTag(position);
            vh.buttonLayout.setOnClickListener(this);

            vh.lockReportText.setTag(position);
            vh.lockReportText.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Builds a reading row; the cast below holds because getView routes only CommHomeItem
     * instances here.
     */
    private View createCommView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_time_item_comm, parent, false);
        }
        CommViewHolder vh = (CommViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new CommViewHolder();
            vh.dayText = convertView
                    .findViewById(R.id.home_time_item_comm_day);
            vh.timeText = convertView
                    .findViewById(R.id.home_time_item_comm_time);
            vh.valueText = convertView
                    .findViewById(R.id.home_time_item_comm_value);
            vh.contentEdit = convertView
                    .findViewById(R.id.home_time_item_comm_content);
            vh.editButton = convertView
                    .findViewById(R.id.home_time_item_comm_edit);
            vh.detailLayout = convertView.findViewById(R.id.home_time_item_comm_detail);

            vh.buttonLayout = convertView.findViewById(R.id.ll_home_time_item_comm_btn);
            vh.arrowView = convertView.findViewById(R.id.home_time_item_comm_arrow);
            vh.nameText = convertView.findViewById(R.id.home_time_item_comm_name);
            convertView.setTag(vh);
        }

        CommHomeItem item = (CommHomeItem) items.get(position);
        if (item != null) {
            long time = item.getOtime();
            String value = item.getValue();
            String unit1 = item.getUnit1();
            String name = item.getName();
            String healthReading = item.getHealth_reading();
            vh.dayText.setText(DateUtils.toRelativeDay(dayFormat.format(new Date(time))));
            vh.timeText.setText(timeFormat.format(new Date(time)));
            // Shown as value followed directly by unit1, e.g. "72" + "kg" gives "72kg". The text is
            // emptied when either one is null, so a recycled row never shows the previous reading.
            if (value != null && unit1 != null) {
                vh.valueText.setText(value + unit1);
            } else {
                vh.valueText.setText("");
            }
            if (!TextUtils.isEmpty(name)) {
                vh.nameText.setText(name);
            } else {
                vh.nameText.setText("");
            }
            // The same read-only setup as report rows.
            vh.contentEdit.setEnabled(false);
            vh.contentEdit.setFocusable(false);
            vh.contentEdit.setFocusableInTouchMode(false);
            if (!TextUtils.isEmpty(healthReading)) {
                vh.contentEdit.setText(healthReading);
            } else {
                vh.contentEdit.setText("");
            }
            if (item.isExpend()) {
                vh.detailLayout.setVisibility(View.VISIBLE);
                vh.arrowView.setImageResource(R.mipmap.arrow_01);
            } else {
                vh.detailLayout.setVisibility(View.GONE);
                vh.arrowView.setImageResource(R.mipmap.arrow_02);
            }
            vh.buttonLayout.setTag(position);
            vh.buttonLayout.setOnClickListener(this);

            // The edit button and the expand area carry the same position tag, so the listener
            // tells them apart by view id.
            vh.editButton.setTag(position);
            vh.editButton.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Matches the three values 0 to 2 that getItemViewType returns; ListView requires every type
     * to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public void setItemClickListener(OnViewClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Must use the same instanceof order as getView: CommHomeItem gives 0, ReportHomeItem gives 1,
     * and anything else, including a null entry, gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        BaseHomeItem item = items.get(position);
        if (item instanceof CommHomeItem) {
            return 0;
        } else if (item instanceof ReportHomeItem) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * A null entry fails both instanceof tests and reaches createTimeView, which inflates the row
     * but skips binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHomeItem item = items.get(position);
        if (item instanceof CommHomeItem) {
            return createCommView(position, convertView, parent);
        } else if (item instanceof ReportHomeItem) {
            return createReportView(position, convertView, parent);
        } else {
            return createTimeView(position, convertView, parent);
        }
    }

    /**
     * One handler serves every clickable part of every row; it passes on the clicked view, whose
     * tag holds the row position.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onViewClick(view);
        }
    }

    /**
     * Implementations read the position from the view's tag and tell which control was tapped by
     * its id.
     */
    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * The holders keep the results of findViewById for each recycled view, so binding does not
     * search the view tree again.
     */
    private static class TimeViewHolder {
        TextView dayText;
        TextView timeText;
        TextView titleText;
        TextView contentText;
    }

    private static class CommViewHolder {
        TextView dayText;
        TextView timeText;
        TextView valueText;
        EditText contentEdit;
        ImageView editButton;// 编辑按钮
        LinearLayout detailLayout;
        LinearLayout buttonLayout;
        ImageView arrowView;
        TextView nameText;
    }

    private static class ReportViewHolder {
        TextView dayText;
        TextView timeText;
        EditText contentEdit;
        TextView lockReportText;// 查看报告
        LinearLayout detailLayout;
        LinearLayout buttonLayout;
        ImageView arrowView;
        TextView nameText;
    }
}
