/*
 * Liver input screen with two left-list types. For liver function it shows four numeric rows and
 * needs age and sex. For the five hepatitis B markers it shows a negative/positive pair for each.
 * Choosing a type swaps which of itemContainer and hbvContainer is visible. The fragment registers
 * with EventBus in onCreate and builds the presenter with itself as ParserView. A "肝脏类" event
 * reads the selected type's inputs and calls presenter.parse for liver function or
 * presenter.parseItems for the markers, while the ParserView methods show progress, toasts, or
 * open the result list.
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

public class LiverRuleFragment extends Fragment implements View.OnClickListener, AgePicker.OnAgeSelectListener, ParserView, GenderPicker.OnGenderSelectListener {

    public LiverRuleFragment() {
        // Required empty public constructor
    }

    private ListView listView;

    private LeftMenuAdapter adapter;

    private LinearLayout itemContainer;//指标项目容器

    private LinearLayout hbvContainer;//乙肝五项

    /**
     * Filled in creation order TBIL/STB, ALB, LDH, ALT/GPT; the same index in both lists is one
     * row.
     */
    private List<EditText> valueInputs = new ArrayList<>();//保存值输入框
    private List<TextView> unitViews = new ArrayList<>();//保存单位视图

    /**
     * Either "肝功能" or "乙肝五项" after initTypeList has run. Before that it is null and events send
     * nothing.
     */
    private String selectedItem;

    private TextView sexView;
    private GenderPicker sexPicker;
    private String age;
    private TextView ageView;
    private AgePicker agePicker;

    /**
     * One slot per marker in hbvItems order, indexed by the check-box tag. A slot stays null until
     * its boxes are first toggled and then holds "+", "-" or "".
     */
    private String[] hbvSigns = new String[5];//保存乙肝五项的符号

    /**
     * Written by the unit picker's callback, which also updates the row's TextView; the request
     * reads the unit from that TextView.
     */
    private String unit;//保存胆总红素的单位

    private ParserPresenterImpl presenter;

    /**
     * -1 means no sex has been picked and blocks the liver-function request; onSelect stores 1 for
     * "男" and 0 for any other non-empty choice.
     */
    private int sex = -1;

    /**
     * Created inside initItemViews, and only for the TBIL/STB row.
     */
    private UnitPicker unitPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liver, container, false);

        listView = view.findViewById(R.id.lv_liver);

        itemContainer = view.findViewById(R.id.ll_comm_rule_liver);
        hbvContainer = view.findViewById(R.id.ll_comm_rule_hbv);

        sexView = view.findViewById(R.id.tv_comm_rule_liver_sex);
        ageView = view.findViewById(R.id.tv_comm_rule_liver_birthday);

        sexPicker = new GenderPicker(getActivity());
        agePicker = new AgePicker(getActivity());

        // Must run after itemContainer and hbvContainer are found, since it fills both.
        initItemViews();

        ageView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        sexPicker.setListener(this);
        agePicker.setListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs listView from onCreateView; it also sets the default selectedItem.
        initTypeList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread keeps receiving
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);

        presenter = new ParserPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();

        EventBus.getDefault().unregister(this);

        LogUtils.print("debug", "肝脏类页面销毁");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.print("debug", "肝脏类视图销毁");
    }

    /**
     * 初始化左边类型列表
     */
    private void initTypeList() {
        List<String> typeList = new ArrayList<String>();
        typeList.add("肝功能");
        typeList.add("乙肝五项");

        adapter = new LeftMenuAdapter(getActivity());
        adapter.addItems(typeList);
        listView.setAdapter(adapter);
        //默认选择第一个
        selectedItem = typeList.get(0);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                selectedItem = (String) parent.getAdapter().getItem(position);
                adapter.notifyDataSetChanged();

                // Positions follow typeList order: 0 shows the liver rows and hides the markers,
                // and 1 does the reverse.
                if(position == 0){
                    itemContainer.setVisibility(View.VISIBLE);
                    hbvContainer.setVisibility(View.GONE);
                } else if(position == 1){
                    itemContainer.setVisibility(View.GONE);
                    hbvContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化item视图
     */
    private void initItemViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing first means a recreated view leaves only the new rows' inputs in the lists.
        valueInputs.clear();
        unitViews.clear();

        List<HItemProjectEntity> itemList = new ArrayList<HItemProjectEntity>();
        itemList.add(new HItemProjectEntity("TBIL/STB", "总胆红素", ""));
        itemList.add(new HItemProjectEntity("ALB", "白蛋白浓度", "g/L"));
        itemList.add(new HItemProjectEntity("LDH", "乳酸脱氢酶", "U/L"));
        itemList.add(new HItemProjectEntity("ALT/GPT", "谷丙转氨酶", "U/L"));

        //加载普通指标项目
        for (int i = 0; i < itemList.size(); i++) {
            HItemProjectEntity item = itemList.get(i);

            View itemView = inflater.inflate(R.layout.fragment_comm_rule_blood_item, null);
            TextView tvBrief = itemView.findViewById(R.id.tv_comm_rule_blood_item_brief);
            TextView tvName = itemView.findViewById(R.id.tv_comm_rule_blood_item_name);
            final TextView tvUnit = itemView.findViewById(R.id.tv_comm_rule_blood_item_unit);

            EditText etValue = itemView.findViewById(R.id.et_comm_rule_blood_item_value);

            // Only TBIL/STB can switch units. μmol/L is shown first, so a request sent before any
            // pick carries μmol/L from the TextView.
            if (i == 0) {//胆总红素，需要切换单位
                tvUnit.setBackgroundResource(R.mipmap.icon_htool_unit_right_jiao);
                final ArrayList<String> units = new ArrayList<String>();
                units.add("μmol/L");
                units.add("mg/dl");
                tvUnit.setText(units.get(0));
                unitPicker = new UnitPicker(getContext(), units);
                // The callback sets the shown unit text, which is what onEventMainThread reads
                // into units.
                unitPicker.setListener(new UnitPicker.OnUnitSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        tvUnit.setText(text);
                        unit = text;
                    }
                });
                tvUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the unit text opens the two-unit picker.
                        unitPicker.showAt(0);
                    }
                });
            } else {
                tvUnit.setText(item.getUnitStr());
            }

            valueInputs.add(etValue);
            unitViews.add(tvUnit);

            tvBrief.setText(item.getBriefStr());
            tvName.setText(item.getNameStr());

            // Each insert at index 4 pushes the earlier rows down, so the container shows ALT/GPT,
            // LDH, ALB and TBIL/STB at 4 to 7. The layout must already hold at least 4 children,
            // or addView throws IndexOutOfBoundsException.
            itemContainer.addView(itemView, 4);//每项都插入到容器的第4个位置
        }

        //加载乙肝五项数据
        List<HItemProjectEntity> hbvItems = new ArrayList<>();
        hbvItems.add(new HItemProjectEntity("HBsAg", "乙肝表面抗原", ""));
        hbvItems.add(new HItemProjectEntity("HBsAb", "乙肝表面抗体", ""));
        hbvItems.add(new HItemProjectEntity("HBcAb", "乙肝核心抗体", ""));
        hbvItems.add(new HItemProjectEntity("HBeAg", "乙肝e抗原", ""));
        hbvItems.add(new HItemProjectEntity("HBeAb", "乙肝e抗体", ""));

        // Marker rows are appended in order, so the on-screen order matches hbvSigns.
        for (int i = 0; i < hbvItems.size(); i++) {
            View itemView = inflater.inflate(R.layout.fargment_comm_rule_dung_item, null);
            TextView tvBrief = itemView.findViewById(R.id.tv_comm_rule_dung_item_brief);
            TextView tvName = itemView.findViewById(R.id.tv_comm_rule_dung_item_name);
            final CheckBox rbYin = itemView.findViewById(R.id.rb_comm_rule_dung_item_yin);
            final CheckBox rbYang = itemView.findViewById(R.id.rb_comm_rule_dung_item_yang);

            HItemProjectEntity item = hbvItems.get(i);

            if (!TextUtils.isEmpty(item.getBriefStr())) {
                tvBrief.setVisibility(View.VISIBLE);
                tvBrief.setText(item.getBriefStr());
            } else {
                tvBrief.setVisibility(View.GONE);
            }

            tvName.setText(item.getNameStr());

            // i changes in the loop, so it is not effectively final and the anonymous listeners
            // cannot capture it. They read the index back from this tag, and the (int) cast
            // unboxes it.
            rbYang.setTag(i);
            rbYin.setTag(i);

            rbYang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The slot is cleared only if the negative box is also off. When rbYin's
                    // listener unchecks this box, rbYin is checked, so its "-" stays.
                    if (!isChecked) {
                        rbYang.setChecked(false);
                        if (!rbYin.isChecked()) hbvSigns[(int) rbYang.getTag()] = "";
                    } else {
                        // Unchecking rbYin re-enters its listener with false; it sees this box
                        // checked and keeps "+", making the pair behave like one radio group.
                        hbvSigns[(int) rbYang.getTag()] = "+";
                        rbYang.setChecked(true);
                        rbYin.setChecked(false);
                    }
                }
            });
            rbYin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Mirror of the positive box: the slot is emptied only when both boxes are
                    // off.
                    if (!isChecked) {
                        rbYin.setChecked(false);
                        if (!rbYang.isChecked()) hbvSigns[(int) rbYin.getTag()] = "";
                    } else {
                        // Unchecking rbYang runs its listener, which keeps "-" because this box is
                        // checked.
                        hbvSigns[(int) rbYin.getTag()] = "-";
                        rbYin.setChecked(true);
                        rbYang.setChecked(false);
                    }
                }
            });

            hbvContainer.addView(itemView);
        }
        //加载提醒视图
        hbvContainer.addView(inflater.inflate(R.layout.fragment_comm_rule_dung_warn, null));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comm_rule_liver_sex:
                sexPicker.show();
                break;
            case R.id.tv_comm_rule_liver_birthday:
                agePicker.show();
                break;
        }
    }

    public void onEventMainThread(String event) {
        // The event is logged before any check. Age and sex are validated only for liver function,
        // and the hepatitis B markers are sent without them.
        if ("肝脏类".equals(event)) {
            LogUtils.print("debug", "收到解读消息-->" + event);
            if ("肝功能".equals(selectedItem)) {
                if (TextUtils.isEmpty(age)) {
                    PromptUtils.showToast(getContext(), "年龄不能为空");
                } else if (sex <= -1) {
                    PromptUtils.showToast(getContext(), "性别不能为空");
                } else {
                    List<String> values = new ArrayList<String>();
                    List<String> units = new ArrayList<String>();
                    //倒序收集，与界面上的显示顺序一致
                    for (int i = valueInputs.size() - 1; i >= 0; i--) {
                        values.add(valueInputs.get(i).getText().toString());
                        units.add(unitViews.get(i).getText().toString());
                    }
                    presenter.parse(selectedItem, age, sex + "", values, units);
                }
            } else if ("乙肝五项".equals(selectedItem)) {
                List<String> values = new ArrayList<String>();
                // All five slots are copied in marker order, including null for any marker never
                // toggled.
                for (String sign : hbvSigns) {
                    values.add(sign);
                }
                // parseItems receives only the type name and the five signs, with no units, age or
                // sex.
                presenter.parseItems(selectedItem, values);
            }
        }
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showResult(ParserReqEntity reqEntity) {
        Intent intent = new Intent(getContext(), ParserResultListActivity.class);
        // The response entity goes to ParserResultListActivity under the extra key "data".
        intent.putExtra("data", reqEntity);
        getContext().startActivity(intent);
    }

    @Override
    public void showProgress(String msg) {
        PromptUtils.showProgress(getActivity(), msg, false);
    }

    @Override
    public void showMessage(String message) {
        PromptUtils.showToast(getActivity(), message);
    }

    @Override
    public void onAgeSelect(String age) {
        // An empty selection is ignored and keeps the previous age.
        if (!TextUtils.isEmpty(age)) {
            ageView.setText(age);
            this.age = age;
        }
    }

    @Override
    public void onSelect(String text) {
        if (!TextUtils.isEmpty(text)) {
            sexView.setText(text);
            if("男".equals(text)) sex = 1;
            else sex = 0;
        }
    }
}
