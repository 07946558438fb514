/*
 * Builds a tabbed form for three routine lab panels and sends the entered values to a parser
 * presenter when an EventBus string message arrives. onCreateView inflates the blood, stool and
 * urine rows and keeps their input state in fields. onActivityCreated then fills the left type
 * list, and a tap on it switches which of the three panels is visible. A matching message on the
 * main thread picks the branch from currentType: blood requires age and sex and sends values with
 * units, while stool and urine send only the per-row signs. Results come back through the
 * ParserView callbacks, which show progress, toasts or a result screen.
 */
package com.ixrotra.kywproject.commrule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.htool.ParserResultListActivity;
import com.ixrotra.kywproject.adapter.home.common.LeftMenuAdapter;
import com.ixrotra.kywproject.entity.home.htool.HItemProjectEntity;
import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;
import com.ixrotra.kywproject.presenter.parser.ParserPresenterImpl;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.view.AgePicker;
import com.ixrotra.kywproject.view.GenderPicker;
import com.ixrotra.kywproject.view.UnitPicker;
import com.ixrotra.kywproject.view.contract.htool.ParserView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 三大常规界面
 */

public class CommRuleFragment extends Fragment implements View.OnClickListener, AgePicker.OnAgeSelectListener, ParserView, GenderPicker.OnGenderSelectListener {


    /**
     * 粪常规各项结果(4项)
     */
    private String[] stoolSigns = new String[4];

    /**
     * 尿常规各项结果(5项)
     */
    private String[] urineSigns = new String[5];

    /**
     * 血常规各项的输入框
     */
    private List<EditText> valueFields = new ArrayList<>();
    /**
     * 血常规各项对应的单位view
     */
    private List<TextView> unitViews = new ArrayList<>();

    /**
     * 当前选中的常规类型
     */
    private String currentType;
    /**
     * Left-hand list of the three panel types; it is bound in initTypeList, which runs after
     * onCreateView.
     */
    private ListView listView;
    private LeftMenuAdapter typeAdapter;
    /**
     * Containers for the blood, stool and urine rows; only one of them is made visible when a type
     * is tapped.
     */
    private LinearLayout bloodLayout;
    private LinearLayout dungLayout;
    private LinearLayout pissLayout;

    private TextView sexText;
    private TextView ageText;
    /**
     * Created only while building the first blood row and used only by that row's unit view.
     */
    private UnitPicker unitPicker;
    private GenderPicker sexPicker;
    private AgePicker agePicker;

    /**
     * Null until onAgeSelect receives a non-empty value.
     */
    private String age;
    /**
     * -1 means not yet chosen; onSelect sets it to 1 or 0, and the blood request is blocked while
     * it is -1 or lower.
     */
    private int sex = -1;

    /**
     * Created in onCreate and detached in onDestroy; it reports back to this fragment through the
     * ParserView methods.
     */
    private ParserPresenterImpl parserPresenter;


    /**
     * 构建血常规 粪常规 尿常规的item
     */
    private void buildRuleItems() {
        // Runs from onCreateView after the three layouts have been looked up, so they must be
        // non-null here.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing stops a rebuilt view from leaving stale rows in the lists. The sign arrays are
        // not cleared, so entries written before a rebuild remain.
        valueFields.clear();
        unitViews.clear();

        // Each entity carries an abbreviation, a display name and a fixed unit; the first row's
        // unit is replaced by a picker.
        List<HItemProjectEntity> bloodItems = new ArrayList<>();
        bloodItems.add(new HItemProjectEntity("LY", "\u6dcb\u5df4\u7ec6\u80de\u8ba1\u6570", ""));
        bloodItems.add(new HItemProjectEntity("PCT", "\u8840\u5c0f\u677f\u538b\u79ef", "%"));
        bloodItems.add(new HItemProjectEntity("PLT", "\u8840\u5c0f\u677f\u8ba1\u6570", "10^9/L"));
        bloodItems.add(new HItemProjectEntity("RBC", "\u7ea2\u7ec6\u80de\u8ba1\u6570", "10^12/L"));
        bloodItems.add(new HItemProjectEntity("WBC", "\u767d\u7ec6\u80de\u8ba1\u6570", "10^9/L"));

        for (int i = 0; i < bloodItems.size(); i++) {
            HItemProjectEntity entity = bloodItems.get(i);
            // Inflated with a null parent, so the row gets its layout params when it is added to
            // bloodLayout.
            View view = inflater.inflate(R.layout.fragment_comm_rule_blood_item, null);
            TextView briefView = view.findViewById(R.id.tv_comm_rule_blood_item_brief);
            TextView nameView = view.findViewById(R.id.tv_comm_rule_blood_item_name);
            final TextView unitView = view.findViewById(R.id.tv_comm_rule_blood_item_unit);
            EditText valueField = view.findViewById(R.id.et_comm_rule_blood_item_value);

            if (i == 0) {//第一个项目需要添加点击效果
                unitView.setBackgroundResource(R.mipmap.icon_htool_unit_right_jiao);
                // The LY row offers two units and starts showing the first one; whichever is shown
                // is what gets sent.
                ArrayList<String> units = new ArrayList<>();
                units.add("%");
                units.add("10^9/L");
                unitView.setText(units.get(0));
                unitPicker = new UnitPicker(getContext(), units);
                // unitView is final, so this callback and the click handler below always update
                // the row they were built for.
                unitPicker.setListener(new UnitPicker.OnUnitSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        unitView.setText(text);
                    }
                });

                unitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitPicker.showAt(0);
                    }
                });
            } else {
                // For every row after the first, the unit text is fixed to the entity's unit and
                // never changes.
                unitView.setText(entity.getUnitStr());
            }

            // Both lists get one entry per row in build order, so index 0 is LY and index 4 is WBC
            // in each list.
            valueFields.add(valueField);
            unitViews.add(unitView);
            briefView.setText(entity.getBriefStr());
            nameView.setText(entity.getNameStr());
            // Each row goes in at index 4 and pushes the previous one down. LY lands at 4, then
            // PCT takes 4 and LY moves to 5, and so on, so the screen shows WBC, RBC, PLT, PCT,
            // LY. addView throws if the layout has fewer than four children at this point.
            bloodLayout.addView(view, 4);//注意添加的临界值
        }

        //4项内容
        List<HItemProjectEntity> stoolItems = new ArrayList<>();
        // Three of the four stool rows have an empty abbreviation, and the code below hides their
        // brief view.
        stoolItems.add(new HItemProjectEntity("", "\u7caa\u4fbf\u767d\u7ec6\u80de", ""));
        stoolItems.add(new HItemProjectEntity("", "\u7caa\u4fbf\u7ea2\u7ec6\u80de", ""));
        stoolItems.add(new HItemProjectEntity("OBT", "\u7caa\u4fbf\u6f5c\u8840", ""));
        stoolItems.add(new HItemProjectEntity("", "\u7caa\u4fbf\u80c6\u7ea2\u7d20", ""));

        for (int i = 0; i < stoolItems.size(); i++) {
            View view = inflater.inflate(R.layout.fargment_comm_rule_dung_item, null);
            TextView briefView = view.findViewById(R.id.tv_comm_rule_dung_item_brief);
            TextView nameView = view.findViewById(R.id.tv_comm_rule_dung_item_name);

            final CheckBox yinCheck = view.findViewById(R.id.rb_comm_rule_dung_item_yin);
            final CheckBox yangCheck = view.findViewById(R.id.rb_comm_rule_dung_item_yang);

            HItemProjectEntity entity = stoolItems.get(i);
            // Only a non-empty abbreviation is shown; otherwise the view is GONE so it takes no
            // space.
            if (!TextUtils.isEmpty(entity.getBriefStr())) {
                briefView.setVisibility(View.VISIBLE);
                briefView.setText(entity.getBriefStr());
            } else {
                briefView.setVisibility(View.GONE);
            }
            nameView.setText(entity.getNameStr());
            // Both boxes carry the row index, which the listeners use to pick the slot in
            // stoolSigns.
            yangCheck.setTag(i);
            yinCheck.setTag(i);
            // Yang and yin in one row act as an exclusive pair, and both may be left off. Checking
            // yang stores "+" first and then unchecks yin. The yin listener that fires then sees
            // yang still checked and leaves "+" in place. Unchecking the only checked box stores
            // "". stoolSigns entries stay null until a box in that row changes.
            yangCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Calling setChecked with the state the box already has does not fire its
                    // listener again, so these calls cannot loop.
                    if (!isChecked) {
                        yangCheck.setChecked(false);
                        if (!yinCheck.isChecked()) {
                            stoolSigns[(int) yangCheck.getTag()] = "";
                        }
                    } else {
                        stoolSigns[(int) yangCheck.getTag()] = "+";
                        yangCheck.setChecked(true);
                        yinCheck.setChecked(false);
                    }
                }
            });
            // Mirrors the yang handler. Checking yin stores "-" and then unchecks yang. When
            // yang's listener fires it sees yin checked and keeps "-".
            yinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        yinCheck.setChecked(false);
                        if (!yangCheck.isChecked()) {
                            stoolSigns[(int) yangCheck.getTag()] = "";
                        }
                    } else {
                        stoolSigns[(int) yangCheck.getTag()] = "-";
                        yinCheck.setChecked(true);
                        yangCheck.setChecked(false);
                    }
                }
            });


            // Rows are appended in list order, so screen order matches the order of stoolSigns.
            dungLayout.addView(view);
        }

        //温馨提示
        View dungWarn = inflater.inflate(R.layout.fragment_comm_rule_dung_warn, null);
        // The notice is added after the last row, so it sits at the bottom of the stool panel.
        dungLayout.addView(dungWarn);

        //5项内容
        List<HItemProjectEntity> urineItems = new ArrayList<>();
        // Five urine rows map by index to the five slots of urineSigns.
        urineItems.add(new HItemProjectEntity("BLD", "\u5c3f\u9690\u8840", ""));
        urineItems.add(new HItemProjectEntity("LEU", "\u5c3f\u767d\u7ec6\u80de", ""));
        urineItems.add(new HItemProjectEntity("GLU", "\u5c3f\u7cd6", ""));
        urineItems.add(new HItemProjectEntity("BIL", "\u5c3f\u80c6\u7d20", ""));
        urineItems.add(new HItemProjectEntity("PRO", "\u5c3f\u86cb\u767d\u8d28", ""));

        for (int i = 0; i < urineItems.size(); i++) {
            // Urine rows reuse the stool row layout and the same exclusive yang/yin pairing, but
            // they write into urineSigns.
            View view = inflater.inflate(R.layout.fargment_comm_rule_dung_item, null);
            TextView briefView = view.findViewById(R.id.tv_comm_rule_dung_item_brief);
            TextView nameView = view.findViewById(R.id.tv_comm_rule_dung_item_name);


            final CheckBox yinCheck = view.findViewById(R.id.rb_comm_rule_dung_item_yin);
            final CheckBox yangCheck = view.findViewById(R.id.rb_comm_rule_dung_item_yang);

            HItemProjectEntity entity = urineItems.get(i);
            if (!TextUtils.isEmpty(entity.getBriefStr())) {
                briefView.setVisibility(View.VISIBLE);
                briefView.setText(entity.getBriefStr());
            } else {
                briefView.setVisibility(View.GONE);
            }
            nameView.setText(entity.getNameStr());
            yangCheck.setTag(i);
            yinCheck.setTag(i);
            // Checking yang records "+" for this row and clears yin. Unchecking the only checked
            // box records "".
            yangCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        yangCheck.setChecked(false);
                        if (!yinCheck.isChecked()) {
                            urineSigns[(int) yangCheck.getTag()] = "";
                        }
                    } else {
                        urineSigns[(int) yangCheck.getTag()] = "+";
                        yangCheck.setChecked(true);
                        yinCheck.setChecked(false);
                    }
                }
            });
            yinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        yinCheck.setChecked(false);
                        if (!yangCheck.isChecked()) {
                            urineSigns[(int) yinCheck.getTag()] = "";
                        }
                    } else {
                        urineSigns[(int) yinCheck.getTag()] = "-";
                        yinCheck.setChecked(true);
                        yangCheck.setChecked(false);
                    }
                }
            });
            // Appended in list order, then followed by the same notice layout used for stool.
            pissLayout.addView(view);
        }
        //温馨提示
        View pissWarn = inflater.inflate(R.layout.fragment_comm_rule_dung_warn, null);
        pissLayout.addView(pissWarn);
    }

    /**
     * Called from onActivityCreated, after onCreateView has set listView and the layouts.
     */
    private void initTypeList() {
        // The order of the three labels fixes the positions used in the click handler below: 0 is
        // blood, 1 is stool and 2 is urine. The same literals are compared against currentType in
        // onEventMainThread.
        List<String> types = new ArrayList<>();
        types.add("\u8840\u5e38\u89c4");
        types.add("\u7caa\u5e38\u89c4");
        types.add("\u5c3f\u5e38\u89c4");
        typeAdapter = new LeftMenuAdapter(getActivity());
        typeAdapter.addItems(types);
        listView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();

        // currentType starts as the first label, so a message that arrives before any tap takes
        // the blood branch.
        currentType = types.get(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                // currentType is read back from the adapter, so it always equals one of the three
                // labels added above.
                currentType = (String) parent.getAdapter().getItem(position);
                typeAdapter.notifyDataSetChanged();

                // Exactly one panel is made visible; a position outside 0 to 2 changes nothing.
                if (position == 0) {//血常规
                    bloodLayout.setVisibility(View.VISIBLE);
                    dungLayout.setVisibility(View.GONE);
                    pissLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    bloodLayout.setVisibility(View.GONE);
                    dungLayout.setVisibility(View.VISIBLE);
                    pissLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    bloodLayout.setVisibility(View.GONE);
                    dungLayout.setVisibility(View.GONE);
                    pissLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Hides the progress shown by showProgress.
     */
    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    /**
     * Opens the result list screen and passes the parsed entity under the "data" extra.
     */
    @Override
    public void showResult(ParserReqEntity entity) {
        Intent intent = new Intent(getContext(), ParserResultListActivity.class);
        intent.putExtra("data", entity);
        getContext().startActivity(intent);
    }

    /**
     * Gender picker callback. An empty value is ignored, so an earlier choice is kept.
     */
    @Override
    public void onSelect(String value) {
        if (!TextUtils.isEmpty(value)) {
            sexText.setText(value);
            // Any value other than that one fixed label maps to 0, so sex is always 1 or 0 after a
            // non-empty pick.
            sex = "\u7537".equals(value) ? 1 : 0;
        }
    }

    /**
     * Shows a progress prompt over the host activity with the given message.
     */
    @Override
    public void showProgress(String msg) {
        PromptUtils.showProgress(getActivity(), msg, false);
    }

    /**
     * Shows presenter messages as toasts.
     */
    @Override
    public void showMessage(String msg) {
        PromptUtils.showToast(getActivity(), msg);
    }

    /**
     * Age picker callback. An empty value leaves both the label and the stored age unchanged.
     */
    @Override
    public void onAgeSelect(String value) {
        if (!TextUtils.isEmpty(value)) {
            ageText.setText(value);
            // age stays null until a non-empty value is picked, and a blood request is
            // rejected while it is empty.
            age = value;
        }
    }

    /**
     * Builds the type list here instead of in onCreateView; listView must already exist from
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTypeList();
    }

    /**
     * Opens the matching picker; the picker's result returns through onAgeSelect or onSelect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comm_rule_birthday://出生日期
                agePicker.show();
                break;
            case R.id.tv_comm_rule_sex://性别
                sexPicker.show();
                break;

        }
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so events are received for the
     * fragment's whole lifetime, even while its view is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default EventBus finds onEventMainThread by name and calls it on the main thread for
        // each posted String.
        EventBus.getDefault().register(this);
        parserPresenter = new ParserPresenterImpl(this);
    }

    /**
     * Views must be looked up before buildRuleItems runs, because it adds rows into these layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comm_rule, container, false);
        listView = view.findViewById(R.id.lv_comm_rule);
        bloodLayout = view.findViewById(R.id.ll_comm_rule_blood);
        dungLayout = view.findViewById(R.id.ll_comm_rule_dung);
        pissLayout = view.findViewById(R.id.ll_comm_rule_piss);
        sexText = view.findViewById(R.id.tv_comm_rule_sex);
        ageText = view.findViewById(R.id.tv_comm_rule_birthday);
        sexPicker = new GenderPicker(getActivity());
        agePicker = new AgePicker(getActivity());
        // The pickers already exist here, but their listeners are attached only after the rows are
        // built.
        buildRuleItems();
        sexText.setOnClickListener(this);
        ageText.setOnClickListener(this);
        sexPicker.setListener(this);
        agePicker.setListener(this);
        return view;
    }

    /**
     * Mirrors onCreate: detaches the presenter and stops EventBus delivery before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        parserPresenter.detachView();
        EventBus.getDefault().unregister(this);
        LogUtils.print("debug", "\u4e09\u5927\u5e38\u89c4\u7c7b\u9875\u9762\u9500\u6bc1");
    }

    /**
     * Logs only; the fragment's fields still point at the destroyed views until onCreateView runs
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.print("debug", "\u4e09\u5927\u5e38\u89c4\u7c7b\u89c6\u56fe\u9500\u6bc1");
    }

    /**
     * Receives every posted String; any message that does not equal the one fixed literal is
     * ignored.
     */
    public void onEventMainThread(String msg) {
        if ("\u4e09\u5927\u5e38\u89c4".equals(msg)) {
            LogUtils.print("debug", "\u6536\u5230\u89e3\u8bfb\u6d88\u606f-->" + msg);

            // Each branch compares currentType with the same literal used in initTypeList, so
            // exactly one branch matches.
            if ("\u8840\u5e38\u89c4".equals(currentType)) {
                // Age is checked before sex, so only one missing field is reported per
                // request.
                if (TextUtils.isEmpty(age)) {
                    PromptUtils.showToast(getContext(), "\u5e74\u9f84\u4e0d\u80fd\u4e3a\u7a7a");
                } else if (sex <= -1) {
                    PromptUtils.showToast(getContext(), "\u6027\u522b\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    List<String> values = new ArrayList<>();
                    List<String> units = new ArrayList<>();
                    // Walking the lists backwards gives the values in on-screen order (WBC, RBC,
                    // PLT, PCT, LY), because buildRuleItems inserts each blood row above the
                    // previous one. Index i of valueFields and unitViews always belongs to the
                    // same row, so values and units stay paired.
                    for (int i = valueFields.size() - 1; i >= 0; i--) {
                        values.add(valueFields.get(i).getText().toString());
                        units.add(unitViews.get(i).getText().toString());
                    }
                    // sex is sent as the text "1" or "0"; values and units are parallel lists of
                    // five entries in screen order.
                    parserPresenter.parse(currentType, age, String.valueOf(sex), values, units);
                    LogUtils.print("debug", "\u586b\u5199\u7684\u53c2\u6570-->" + values);
                    LogUtils.print("debug", "\u586b\u5199\u7684\u5355\u4f4d-->" + units);
                }
            } else if ("\u7caa\u5e38\u89c4".equals(currentType)) {
                // Stool and urine send only signs and no age or sex. Unset rows are passed
                // through as null or "".
                List<String> values = new ArrayList<>();
                // All four slots are copied, including null ones, so the list length is always 4.
                for (String sign : stoolSigns) {
                    values.add(sign);
                }
                // Stool and urine both use parseItems, and currentType tells them apart.
                parserPresenter.parseItems(currentType, values);
                LogUtils.print("debug", "\u7caa\u5e38\u89c4\u586b\u5199\u7684\u53c2\u6570-->" + values);
            } else if ("\u5c3f\u5e38\u89c4".equals(currentType)) {
                // Copies all five urine slots in row order, with unset rows kept as null or "".
                List<String> values = new ArrayList<>();
                for (String sign : urineSigns) {
                    values.add(sign);
                }

                parserPresenter.parseItems(currentType, values);

                LogUtils.print("debug", "\u5c3f\u5e38\u89c4\u586b\u5199\u7684\u53c2\u6570-->" + values);
            }
        }
    }

}
