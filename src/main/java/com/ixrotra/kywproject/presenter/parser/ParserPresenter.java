package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

/**
 * 解读P层
 */
public interface ParserPresenter extends BasePresenter {

    /**
     * values and units are passed to the model together with category, age and sex, while
     * parseItems sends only category and values.
     */
    void parse(String category, String age, String sex, List<String> values, List<String> units);

    void parseItems(String category, List<String> values);

}
