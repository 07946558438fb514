/*
 * Presenter for search suggestions: search hands the keyword to a SearchPromptApi, and the prompt
 * list or failure message is forwarded to SearchPromptView. Unlike the other cyclopedia presenters
 * here, it never calls showProgress or hideLoading.
 */
package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;
import com.ixrotra.kywproject.cyclopedia.SearchPromptApi;
import com.ixrotra.kywproject.cyclopedia.SearchPromptService;
import com.ixrotra.kywproject.view.contract.cyclopedia.SearchPromptView;

import java.util.List;

/**
 * 提示词搜索P层
 * <p>
 * SearchPromptPresenterImpl.java
 */
public class SearchPromptPresenterImpl implements
        SearchPromptService.SearchPromptCallback, SearchPromptPresenter {

    private SearchPromptService model;
    /**
     * Cleared by detachView. Every callback checks it, so results arriving after detach are
     * dropped.
     */
    private SearchPromptView view;

    public SearchPromptPresenterImpl(SearchPromptView view) {
        this.view = view;
        model = new SearchPromptApi();
    }

    @Override
    public void onLoaded(List<SearchPromptEntity> searchPromptEntities) {
        if (view != null) {
            view.showPrompts(searchPromptEntities);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (view != null) {
            view.showMessage(msg);
        }
    }

    @Override
    public void search(String keyword) {
        // No progress message is shown first. This presenter is itself the callback, so the reply
        // lands in onLoaded or onFailure.
        model.searchPrompt(keyword, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
