package com.ixrotra.kywproject.presenter.parser;

import com.ixrotra.kywproject.presenter.BasePresenter;

import java.util.List;

/**
 * 解读P层
 */
public interface ParserPresenter extends BasePresenter {

    /**
     * ids and values are passed to the model together with code, sex and date, while parseItems
     * sends only date and ids.
     */
    void parse(String code, String sex, String date, List<String> ids, List<String> values);

    void parseItems(String date, List<String> ids);

}
