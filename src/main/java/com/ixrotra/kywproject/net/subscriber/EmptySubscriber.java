/*
 * RxJava Observer whose four callbacks do nothing, so subclasses override only what they need;
 * errors reaching onError are dropped unless overridden.
 */
package com.ixrotra.kywproject.net.subscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class EmptySubscriber<T> implements Observer<T> {


    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
