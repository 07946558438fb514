/*
 * Kidney-function input screen: a left list with a single type, numeric rows for UA, Cr and BUN, a
 * negative/positive row for urine protein, and age and sex pickers. onCreate registers the
 * fragment with EventBus and builds the presenter with this fragment as its ParserView.
 * onCreateView builds the rows and wires the pickers, and onActivityCreated fills the type list. A
 * "肾脏类" string event checks age and sex, reads the rows into value and unit lists and calls
 * presenter.parse. The ParserView methods show progress, toasts, or open the result list.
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
import com.ixrotra.kywproject.view.contract.htool.ParserView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 肾功能
 */

public class KidneyRuleFragment extends Fragment implements View.OnClickListener, AgePicker.OnAgeSelectListener, ParserView, GenderPicker.OnGenderSelectListener {

    private ListView listView;

    private LeftMenuAdapter adapter;

    private LinearLayout itemContainer;
    private GenderPicker sexPicker;
    private TextView sexView;
    private String age;
    private TextView ageView;
    private AgePicker agePicker;

    /**
     * Filled by initItemViews in row-creation order UA, Cr, BUN; the same index in valueInputs and
     * unitViews belongs to one row.
     */
    private List<EditText> valueInputs = new ArrayList<>();
    private List<TextView> unitViews = new ArrayList<>();
    /**
     * Set to the first list entry by initTypeList and compared in onEventMainThread, so it is
     * null, and no request is sent, until onActivityCreated has run.
     */
    private String selectedItem;
    /**
     * Urine-protein result: "+" when the positive box is checked, "-" for negative, "" after both
     * are cleared, and null until either box is first toggled; it is sent as the last request
     * value.
     */
    private String sign;
    private ParserPresenterImpl presenter;

    /**
     * -1 means no sex has been picked, and onEventMainThread refuses to send; onSelect stores 1
     * for "男" and 0 for any other non-empty choice.
     */
    private int sex = -1;

    public KidneyRuleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kidney, container, false);

        listView = view.findViewById(R.id.lv_kidney);

        itemContainer = view.findViewById(R.id.ll_comm_rule_kidney);

        sexView = view.findViewById(R.id.tv_comm_rule_kidney_sex);
        ageView = view.findViewById(R.id.tv_comm_rule_kidney_birthday);

        sexPicker = new GenderPicker(getContext());
        agePicker = new AgePicker(getContext());

        // Must run after itemContainer is found, because the rows are inserted into it.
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

        // Needs listView from onCreateView and getActivity() for the adapter; it also sets the
        // default selectedItem.
        initTypeList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events still reach onEventMainThread
        // between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);

        presenter = new ParserPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();

        EventBus.getDefault().unregister(this);

        LogUtils.print("debug", "肾功能页面销毁");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.print("debug", "肾功能视图销毁");
    }

    /**
     * 初始化左边类型列表
     */
    private void initTypeList() {
        List<String> typeList = new ArrayList<String>();
        typeList.add("肾功能");

        adapter = new LeftMenuAdapter(getActivity());
        adapter.addItems(typeList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // With one entry, "肾功能" is both the default and the only choice, and it is the value
        // onEventMainThread requires before sending.
        selectedItem = typeList.get(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The item is read back from the adapter as a String, the type addItems was given.
                selectedItem = (String) parent.getAdapter().getItem(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化item视图
     */
    private void initItemViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing first means a recreated view (onCreateView running again) leaves only the new
        // rows' inputs in the lists, not stale ones from the old view.
        valueInputs.clear();
        unitViews.clear();

        List<HItemProjectEntity> itemList = new ArrayList<HItemProjectEntity>();
        itemList.add(new HItemProjectEntity("UA", "血尿酸", "μmol/L"));
        itemList.add(new HItemProjectEntity("Cr", "肌酐", "μmol/L"));
        itemList.add(new HItemProjectEntity("BUN", "尿素氮", "mmol/L"));
        itemList.add(new HItemProjectEntity("PRO", "尿蛋白", ""));

        //加载普通指标项目
        for (int i = 0; i < itemList.size() - 1; i++) {
            HItemProjectEntity item = itemList.get(i);

            View itemView = inflater.inflate(R.layout.fragment_comm_rule_blood_item, null);
            TextView tvBrief = itemView.findViewById(R.id.tv_comm_rule_blood_item_brief);
            TextView tvName = itemView.findViewById(R.id.tv_comm_rule_blood_item_name);
            TextView tvUnit = itemView.findViewById(R.id.tv_comm_rule_blood_item_unit);

            EditText etValue = itemView.findViewById(R.id.et_comm_rule_blood_item_value);

            valueInputs.add(etValue);
            unitViews.add(tvUnit);

            tvBrief.setText(item.getBriefStr());
            tvName.setText(item.getNameStr());
            tvUnit.setText(item.getUnitStr());

            // Each insert at index 4 pushes the earlier rows down, so after UA, Cr and BUN the
            // container holds BUN at 4, Cr at 5 and UA at 6. The layout must already have at least
            // 4 children, or addView throws IndexOutOfBoundsException.
            itemContainer.addView(itemView, 4);//每项都插入到容器的第4个位置
        }

        //加载尿蛋白 （阴、阳性）
        View itemView = inflater.inflate(R.layout.fargment_comm_rule_dung_item, null);
        final TextView tvBrief = itemView.findViewById(R.id.tv_comm_rule_dung_item_brief);
        final TextView tvName = itemView.findViewById(R.id.tv_comm_rule_dung_item_name);
        final CheckBox rbYin = itemView.findViewById(R.id.rb_comm_rule_dung_item_yin);
        final CheckBox rbYang = itemView.findViewById(R.id.rb_comm_rule_dung_item_yang);

        HItemProjectEntity item = itemList.get(3);//尿蛋白

        if (!TextUtils.isEmpty(item.getBriefStr())) {
            tvBrief.setVisibility(View.VISIBLE);
            tvBrief.setText(item.getBriefStr());
        } else {
            tvBrief.setVisibility(View.GONE);
        }

        tvName.setText(item.getNameStr());

        rbYang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears sign only when the negative box is also off. When rbYin's
                // listener unchecks this box, rbYin is already checked, so its "-" survives.
                if (!isChecked) {
                    rbYang.setChecked(false);
                    if (!rbYin.isChecked()) sign = "";
                } else {
                    // Unchecking rbYin re-enters its listener with isChecked false; it sees this
                    // box checked and leaves "+" in place, so the pair acts like one radio group.
                    sign = "+";
                    rbYang.setChecked(true);
                    rbYin.setChecked(false);
                }
            }
        });
        rbYin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the positive box: cleared only if both are off.
                if (!isChecked) {
                    rbYin.setChecked(false);
                    if (!rbYang.isChecked()) sign = "";
                } else {
                    // Unchecking rbYang runs its listener, which keeps "-" because this box is
                    // checked.
                    sign = "-";
                    rbYin.setChecked(true);
                    rbYang.setChecked(false);
                }
            }
        });

        // Index 7 puts the protein row directly after the three numeric rows at 4 to 6.
        itemContainer.addView(itemView, 7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_comm_rule_kidney_sex:
                sexPicker.show();
                break;
            case R.id.tv_comm_rule_kidney_birthday:
                agePicker.show();
                break;
        }
    }

    @Override
    public void hideLoading() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showResult(ParserReqEntity reqEntity) {
        Intent intent = new Intent(getContext(), ParserResultListActivity.class);
        // The whole response entity goes to ParserResultListActivity under the extra key "data".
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

    public void onEventMainThread(String event){
        // Only the "肾脏类" event is handled and other strings on the bus are ignored. Age is checked
        // before sex, so only one toast shows at a time.
        if("肾脏类".equals(event)){
            if(TextUtils.isEmpty(age)){
                PromptUtils.showToast(getContext(), "年龄不能为空");
            }else if(sex <= -1){
                PromptUtils.showToast(getContext(), "性别不能为空");
            }else {
                LogUtils.print("debug", "收到解读消息-->" + event);
                // True whenever initTypeList has run, since it offers only this entry.
                if("肾功能".equals(selectedItem)){
                    List<String> values = new ArrayList<String>();
                    List<String> units = new ArrayList<String>();
                    //倒序收集，与界面上的显示顺序一致
                    for (int i = valueInputs.size() -1; i >= 0; i--) {
                        values.add(valueInputs.get(i).getText().toString());
                        units.add(unitViews.get(i).getText().toString());
                    }
                    // The protein sign follows the three numbers, so values has four entries while
                    // units has three.
                    values.add(sign);
                    LogUtils.print("debug", "肾功能请求参数-->" + values.size() + "," + values);
                    LogUtils.print("debug", "肾功能请求参数2-->" + units.size() + "," + units);
                    // sex + "" sends "1" or "0"; age is the picker text as shown.
                    presenter.parse(selectedItem, age, sex + "", values, units);
                }
            }
        }
    }
}
