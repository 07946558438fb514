package com.ixrotra.kywproject.net.subscriber;

import b.a.e_2;

/**
 * Every method is empty, so a subclass overrides only the ones it needs.
 */
public class EmptySubscriber<T> implements e_2<T> {


    @Override
    public void a(b.a.a.a_2 disposable) {

    }

    @Override
    public void a(T t) {

    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void a() {

    }
}
