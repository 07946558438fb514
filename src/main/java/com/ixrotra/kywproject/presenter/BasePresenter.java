package com.ixrotra.kywproject.presenter;

/**
 * Implementations drop their view here, and each callback checks for null, so late results are
 * dropped.
 */
public interface BasePresenter {
    /**
     * Once the view has been destroyed, set the presenter's reference to it to null.
     */
    void detachView();
}
