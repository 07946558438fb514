/*
 * Contract for submitting one test category's results for reading, with or without units, age and
 * sex; outcomes arrive through ParserCallback.
 */
package com.ixrotra.kywproject.reading;

import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;

import java.util.List;

public interface ParserInteractor {

    void analyze(String category, String age, String sex, List<String> values,
                 List<String> units,
                 ParserCallback callback);

    /**
     * For panels whose results are text only, with no units.
     */
    void analyzeSimple(String category, List<String> values, ParserCallback callback);

    interface ParserCallback {

        void onParsed(ParserReqEntity entity);

        void onFailed(String errorMessage);
    }
}
