package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * 解读P层
 */
public interface ParserDetailPresenter extends BasePresenter {

    /**
     * projectId goes unchanged to the model's project-detail request.
     */
    void loadDetail(int projectId);

}
