/*
 * Single callback handing back an untyped result that receivers must cast.
 */
package com.ixrotra.kywproject.listener.result;

public interface ResultListener {
    void onResult(Object obj);
}
