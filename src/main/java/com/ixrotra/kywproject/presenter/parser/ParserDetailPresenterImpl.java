/*
 * Presenter for a reading detail page. loadDetail shows progress and asks ProjectInteractorImpl
 * about one project id, passing itself as the callback. The model answers with onDetailLoaded,
 * carrying an int unType plus a string map, or with onError and a message. Both reach
 * ParserDetailView only while it is attached.
 */
package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.reading.ProjectInteractor;
import com.ixrotra.kywproject.reading.ProjectInteractorImpl;
import com.ixrotra.kywproject.view.contract.htool.ParserDetailView;

import java.util.Map;

/**
 * 解读详情P层
 */
public class ParserDetailPresenterImpl implements
        ProjectInteractor.ProjectDetailCallback, ParserDetailPresenter {

    private ProjectInteractor model;
    /**
     * Nulled by detachView. Every callback checks it first.
     */
    private ParserDetailView view;

    public ParserDetailPresenterImpl(ParserDetailView view) {
        this.view = view;
        model = new ProjectInteractorImpl();
    }

    @Override
    public void onDetailLoaded(int unType, Map<String, String> map) {
        if (view != null) {
            view.hideLoading();
            // The unType reported by the model is forwarded together with the map.
            view.showDetail(unType, map);
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideLoading();
            // Errors follow the same order as success: hideLoading first, then the view call.
            view.showError(msg);
        }
    }

    @Override
    public void loadDetail(int projectId) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // Sent even after detach; only the progress message depends on the view.
        model.getProjectDetail(projectId, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
