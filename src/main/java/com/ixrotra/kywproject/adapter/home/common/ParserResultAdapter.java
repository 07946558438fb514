/*
 * Shows parsed report results in a list where each entry uses one of two row layouts: a
 * qualitative one with a positive or negative mark, and a numeric one with a value and its unit.
 * getView asks getItemViewType, which reads the entity's value type, and hands the row to
 * bindValueItem or bindShadeItem. getViewTypeCount reports two types, so the list recycles a row
 * only for entries of the same type. Each bind method therefore gets back a row inflated from its
 * own layout, with its own holder class in the tag. Both bind methods mark the result as normal or
 * abnormal with the same text, color and icon.
 */
package com.ixrotra.kywproject.adapter.home.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.htool.ParserResultEntity;

import java.util.List;

/**
 * 解析报告结果的适配器，有定性（阴阳）和数值两种类型的条目
 */
public class ParserResultAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor keeps the caller's list itself, not a copy, so later changes to it show once
     * the list redraws.
     */
    private List<ParserResultEntity> results;

    public ParserResultAdapter(Context context, List<ParserResultEntity> results) {
        this.context = context;
        this.results = results;
    }

    // 填充定性（阴阳）结果的数据项
    private View bindShadeItem(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_parser_result_item_shade, parent, false);
        }

        // Casting the tag to ShadeViewHolder holds because the recycler only passes back rows of
        // this same view type.
        ShadeViewHolder vh = (ShadeViewHolder) itemView.getTag();

        if (vh == null) {
            vh = new ShadeViewHolder();

            vh.brief = itemView.findViewById(R.id.tv_parser_result_item_shade_brief);
            vh.name = itemView.findViewById(R.id.tv_parser_result_item_shade_name);
            vh.value = itemView.findViewById(R.id.tv_parser_result_item_shade_value);
            vh.result = itemView.findViewById(R.id.tv_parser_result_item_shade_result);

            itemView.setTag(vh);
        }

        // If the entity is null, nothing is bound and the row is returned showing whatever it held
        // before.
        ParserResultEntity entity = results.get(position);

        if (entity != null) {

            // 项目缩写
            String brief = entity.getAbbreviation();
            // An empty abbreviation clears the text that a recycled row may still hold.
            if (!TextUtils.isEmpty(brief)) {
                vh.brief.setText(brief);
            } else {
                vh.brief.setText("");
            }

            // 项目名称
            vh.name.setText(entity.getProjectName());

            // 阴阳
            String yinYang = entity.getNature();
            // "+" shows as 阳 and "-" as 阴. Any other nature shows nothing.
            if ("+".equals(yinYang)) {
                vh.value.setText("阳");
            } else if ("-".equals(yinYang)) {
                vh.value.setText("阴");
            } else {
                vh.value.setText("");
            }

            // 结果
            int isNormal = entity.getIsNormal();
            // A value of 0 means normal and 1 means abnormal; "#2dcce4" is rgb(45, 204, 228). Any
            // other value leaves the result text, color and icon as the recycled row last had
            // them.
            if (isNormal == 0) {
                vh.result.setText("正常");
                vh.result.setTextColor(Color.parseColor("#2dcce4"));
                vh.result.setBackgroundResource(R.mipmap.icon_parser_normal);
            } else if (isNormal == 1) {
                vh.result.setText("异常");
                vh.result.setTextColor(Color.parseColor("#ff7878"));
                vh.result.setBackgroundResource(R.mipmap.icon_parser_exception);
            }
        }

        return itemView;
    }

    // 填充数值结果的数据项
    private View bindValueItem(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_parser_result_item_value, parent, false);
        }

        // This cast relies on the same per-type recycling, so only rows inflated from the value
        // layout arrive here.
        ValueViewHolder vh = (ValueViewHolder) itemView.getTag();

        if (vh == null) {
            vh = new ValueViewHolder();

            vh.brief = itemView.findViewById(R.id.tv_parser_result_item_value_brief);
            vh.name = itemView.findViewById(R.id.tv_parser_result_item_value_name);
            vh.value = itemView.findViewById(R.id.tv_parser_result_item_value_value);
            vh.unit = itemView.findViewById(R.id.tv_parser_result_item_value_unit);
            vh.result = itemView.findViewById(R.id.tv_parser_result_item_value_result);

            itemView.setTag(vh);
        }

        ParserResultEntity entity = results.get(position);

        if (entity != null) {
            // 项目缩写
            String brief = entity.getAbbreviation();
            // Unlike the qualitative row, an empty abbreviation here leaves the previous text in
            // place on a recycled row.
            if (!TextUtils.isEmpty(brief)) {
                vh.brief.setText(brief);
            }

            // 项目名称
            vh.name.setText(entity.getProjectName());

            // 值
            vh.value.setText(entity.getValue() + "");

            // 单位
            vh.unit.setText(entity.getUnit());

            // 结果
            int isNormal = entity.getIsNormal();
            // This uses the same mapping as the qualitative row: 0 is normal, 1 is abnormal, and
            // other values leave the old result showing.
            if (isNormal == 0) {
                vh.result.setText("正常");
                vh.result.setTextColor(Color.parseColor("#2dcce4"));
                vh.result.setBackgroundResource(R.mipmap.icon_parser_normal);
            } else if (isNormal == 1) {
                vh.result.setText("异常");
                vh.result.setTextColor(Color.parseColor("#ff7878"));
                vh.result.setBackgroundResource(R.mipmap.icon_parser_exception);
            }
        }

        return itemView;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an entry's id changes if it moves in the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The list's recycler requires each type to lie between 0 and getViewTypeCount() - 1, so
        // every entity's value type must fall in that range.
        return results.get(position).getValueType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        // 根据条目类型选择不同的布局
        if (getItemViewType(position) == ParserResultEntity.TYPE_VALUE) {
            itemView = bindValueItem(position, convertView, parent);
        } else if (getItemViewType(position) == ParserResultEntity.TYPE_SHADE) {
            itemView = bindShadeItem(position, convertView, parent);
        }

        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        // This count must match the number of distinct values getValueType can return, here the
        // value and shade layouts.
        return 2;
    }

    // 定性（阴阳）结果的ViewHolder
    private static class ShadeViewHolder {
        TextView brief;
        TextView name;
        TextView value;
        TextView result;
    }

    // 数值结果的ViewHolder
    private static class ValueViewHolder {
        TextView brief;
        TextView name;
        TextView value;
        TextView unit;
        TextView result;
    }

}
