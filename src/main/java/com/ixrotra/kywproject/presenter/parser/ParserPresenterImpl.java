package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;
import com.ixrotra.kywproject.reading.CommonParserInteractor;
import com.ixrotra.kywproject.reading.ParserInteractor;

import java.util.List;

/**
 * 解读
 */
public class ParserPresenterImpl implements
        ParserInteractor.ParserCallback, ParserPresenter {

    private ParserInteractor model;
    /**
     * Nulled by detachView. The guards drop results that arrive after that.
     */
    private com.ixrotra.kywproject.view.contract.htool.ParserView view;

    public ParserPresenterImpl(com.ixrotra.kywproject.view.contract.htool.ParserView view) {
        this.view = view;
        model = new CommonParserInteractor();
    }

    @Override
    public void onParsed(ParserReqEntity parserReqEntity) {
        if (view != null) {
            // On success the parsed request reaches the view before showLoading, while on failure
            // showLoading comes first.
            view.requestParser(parserReqEntity);
            view.showLoading();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (view != null) {
            view.showLoading();
            view.showMessage(msg);
        }
    }

    @Override
    public void parseItems(String date, List<String> ids) {
        if (view != null) {
            view.showError("解读中...");
        }
        // Shows the same progress text as parse; only date and ids reach the model.
        model.analyzeSimple(date, ids, this);
    }

    @Override
    public void parse(String code, String sex, String date, List<String> ids, List<String> values) {
        if (view != null) {
            view.showError("解读中...");
        }
        // Sent even when the view is detached.
        model.analyze(code, sex, date, ids, values, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
