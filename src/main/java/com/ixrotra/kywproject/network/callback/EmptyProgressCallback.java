/*
 * xUtils ProgressCallback with all seven methods empty, so a subclass can override just the
 * progress or result events it needs; waiting, start, loading, error and cancellation are
 * otherwise ignored.
 */
package com.ixrotra.kywproject.network.callback;

import org.xutils.common.Callback;

public class EmptyProgressCallback<ResultType> implements Callback.ProgressCallback<ResultType> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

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
