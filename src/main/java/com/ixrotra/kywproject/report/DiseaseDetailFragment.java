/*
 * Shows an HTML detail passed in the "title" argument in a WebView, after onCreate simplifies its
 * markup.
 */
package com.ixrotra.kywproject.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrotra.kywproject.R;

/**
 * 详细内容，内容参数是通过Bundle传递过来的
 */
public class DiseaseDetailFragment extends Fragment {
    private String content;
    private String indentStyle = "text-indent:2em;";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set and must hold "title"; otherwise the following lines throw
        // NullPointerException.
        Bundle bundle = this.getArguments();
        //获取传递过来的参数
        content = bundle.getString("title");
        //修改详情HTML链接样式
        //首行间距
        content = content.replaceAll(indentStyle, "");
        //立即结束文本段落，删除标签<i><dd>和<i><dt>中的display:block;
        content = content.replaceAll("display:block;", "");
        //去除加粗样式
        content = content.replaceAll("font-weight:bold;", "");
        //标签段落替换
        content = content.replaceAll("<dd>", "<div>");
        // Each replaceAll treats its first argument as a regex, though these patterns hold no
        // special regex characters. For example, "<dd><i>Cause</i></dd>" becomes
        // "<div>Cause</div>", and each "<dt>" gains an inline 18px font size.
        content = content.replaceAll("</dd>", "</div>");
        //标签段落紧凑
        content = content.replaceAll("<i>", "");
        content = content.replaceAll("</i>", "");
        //大小
        content = content.replaceAll("<dt>", "<dt style = font-size:18px;>");
        content = content.replaceAll("</dt>", "</dt>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disease_detail, container, false);
        WebView webView = view.findViewById(R.id.wv_disease_detail);
        webView.loadData(content, "text/html; charset=UTF-8", null);
        return view;
    }
}
