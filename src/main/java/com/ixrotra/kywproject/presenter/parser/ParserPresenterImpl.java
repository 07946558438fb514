/*
 * Presenter for reading test values: parse sends category, age, sex, values and units to a
 * CommonParserInteractor, while parseItems sends only category and values. Both share the
 * callbacks onParsed and onFailed, and the parsed ParserReqEntity reaches ParserView through
 * showResult. Only the view reference is kept, so replies to overlapping calls cannot be told
 * apart.
 */
package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;
import com.ixrotra.kywproject.reading.CommonParserInteractor;
import com.ixrotra.kywproject.reading.ParserInteractor;
import com.ixrotra.kywproject.view.contract.htool.ParserView;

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
    private ParserView view;

    public ParserPresenterImpl(ParserView view) {
        this.view = view;
        model = new CommonParserInteractor();
    }

    @Override
    public void onParsed(ParserReqEntity parserReqEntity) {
        if (view != null) {
            // On success the parsed request reaches the view before hideLoading, while on failure
            // hideLoading comes first.
            view.showResult(parserReqEntity);
            view.hideLoading();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showMessage(msg);
        }
    }

    @Override
    public void parseItems(String category, List<String> values) {
        if (view != null) {
            view.showProgress("解读中...");
        }
        // Shows the same progress text as parse; only category and values reach the model.
        model.analyzeSimple(category, values, this);
    }

    /**
     * age and sex arrive as Strings and are forwarded without conversion, although ParserReqEntity
     * holds them as ints. Nothing here checks that values and units have the same length.
     */
    @Override
    public void parse(String category, String age, String sex, List<String> values, List<String> units) {
        if (view != null) {
            view.showProgress("解读中...");
        }
        // Sent even when the view is detached.
        model.analyze(category, age, sex, values, units, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
