/*
 * Declares the keyword suggestion lookup and its callback, which receives either the suggestion
 * list or a failure message.
 */
package com.ixrotra.kywproject.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;

import java.util.List;

/**
 * 搜索中的联想提示列表Api
 */
public interface SearchPromptService {
    void searchPrompt(String keyword, SearchPromptCallback callback);

    /**
     * 搜素联想提示 回调
     */
    public interface SearchPromptCallback {
        void onLoaded(List<SearchPromptEntity> entities);

        void onFailure(String msg);
    }
}
