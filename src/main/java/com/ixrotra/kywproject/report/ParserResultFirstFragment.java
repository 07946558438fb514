/*
 * Shows a parse-result HTML detail in a WebView and chooses which of two header layouts and two
 * images to show. onCreate strips some markup from the "title" argument and stores the "type" and
 * "reportdetail" arguments. onCreateView then reads these fields, which the Fragment lifecycle
 * sets before the view is built.
 */
package com.ixrotra.kywproject.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.htool.ParserResultEntity;

/**
 * 解析结果详情面详情页面(第一个页面)
 */
public class ParserResultFirstFragment extends Fragment {
    private String content;
    private int type;
    private String reportDetail;
    private LinearLayout headLayout0;
    private LinearLayout headLayout1;
    private ImageView imageView0;
    private ImageView imageView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        //获取传递过来的参数
        content = bundle.getString("title");
        //修改详情HTML链接样式
        content = content.replaceAll("<b>", "");
        content = content.replaceAll("</b>", "");
        content = content.replaceAll("<h3>", "");
        content = content.replaceAll("</h3>", "");
        // Both patterns need at least one character between the tag name and '>', so "<a href=x>"
        // is removed while a bare "<a>" or "<i>" stays, and closing "</a>" and "</i>" are kept.
        // The "<i" pattern also matches other tags starting with i, such as "<img src=x>".
        String aTagRegex = "\\<a[^\\>]+\\>";
        String iTagRegex = "\\<i[^\\>]+\\>";
        content = content.replaceAll(aTagRegex, "");
        content = content.replaceAll(iTagRegex, "");

        //类型及来源，决定头部显示
        type = bundle.getInt("type");
        reportDetail = bundle.getString("reportdetail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parser_result_first, container, false);
        headLayout0 = view.findViewById(R.id.ll_parser_result_first_head_0);
        headLayout1 = view.findViewById(R.id.ll_parser_result_first_head_1);
        imageView0 = view.findViewById(R.id.img_parser_result_first_view_0);
        imageView1 = view.findViewById(R.id.img_parser_result_first_view_1);
        // Report mode uses raw type codes. 3, 4 or 5 show the first header and image, 2 shows the
        // second pair, 0 hides all four, and any other value leaves the visibilities as inflated.
        if (!TextUtils.isEmpty(reportDetail) && "report".equals(reportDetail)) {
            if (type == 3 || type == 4 || type == 5) {
                headLayout0.setVisibility(View.VISIBLE);
                headLayout1.setVisibility(View.GONE);
                imageView0.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
            } else if (type == 2) {
                headLayout0.setVisibility(View.GONE);
                headLayout1.setVisibility(View.VISIBLE);
                imageView0.setVisibility(View.GONE);
                imageView1.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                headLayout0.setVisibility(View.GONE);
                headLayout1.setVisibility(View.GONE);
                imageView0.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
            }
        } else {
            // Outside report mode only the two ParserResultEntity constants change visibility;
            // other types keep the inflated state.
            if (type == ParserResultEntity.TYPE_VALUE) {
                headLayout0.setVisibility(View.VISIBLE);
                headLayout1.setVisibility(View.GONE);
                imageView0.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
            } else if (type == ParserResultEntity.TYPE_SHADE) {
                headLayout0.setVisibility(View.GONE);
                headLayout1.setVisibility(View.VISIBLE);
                imageView0.setVisibility(View.GONE);
                imageView1.setVisibility(View.VISIBLE);
            }
        }
        WebView webView = view.findViewById(R.id.wv_parser_detail_first);
        webView.loadData(content, "text/html; charset=UTF-8", null);
        return view;
    }
}
