/*
 * xUtils CommonCallback with all four methods empty, so callers override only the events they
 * handle; failures are ignored by default.
 */
package com.ixrotra.kywproject.network.callback;

import org.xutils.common.Callback;

public class EmptyCommonCallback<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {

    }

}
