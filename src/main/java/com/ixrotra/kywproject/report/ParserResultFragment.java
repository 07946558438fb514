/*
 * Shows a parse-result HTML detail from the "title" argument in a WebView, after removing bold and
 * h3 tags and opening <a> and <i...> tags that carry attributes.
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
 * 解析结果详情面详情页面
 */
public class ParserResultFragment extends Fragment {
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set with a "title" string, or the replacements below throw
        // NullPointerException.
        Bundle bundle = this.getArguments();
        //获取传递过来的参数
        content = bundle.getString("title");
        //修改详情HTML链接样式
        content = content.replaceAll("<b>", "");
        content = content.replaceAll("</b>", "");
        content = content.replaceAll("<h3>", "");
        content = content.replaceAll("</h3>", "");
        // These patterns need at least one character before '>', so "<a href=x>" goes but a bare
        // "<a>" and closing tags stay. The "<i" pattern also removes tags such as "<img src=x>".
        String aTagRegex = "\\<a[^\\>]+\\>";
        String iTagRegex = "\\<i[^\\>]+\\>";
        content = content.replaceAll(aTagRegex, "");
        content = content.replaceAll(iTagRegex, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parser_result, container, false);
        WebView webView = view.findViewById(R.id.wv_parser_detail);
        webView.loadData(content, "text/html; charset=UTF-8", null);
        return view;
    }
}
