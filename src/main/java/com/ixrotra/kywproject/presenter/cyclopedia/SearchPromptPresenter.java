package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for the search-prompt screen.
 */
public interface SearchPromptPresenter extends BasePresenter {

    /**
     * keyword is handed to the model unchanged, and results come back later through the presenter's
     * callbacks.
     */
    void search(String keyword);

}
