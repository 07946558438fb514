package com.ixrotra.kywproject.presenter.search.outdoor;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for loading one report by its id.
 */
public interface ReportPresenter extends BasePresenter {
    void loadReport(String reportId);
}
