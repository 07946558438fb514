/*
 * Base class for text listeners. It is not abstract, so an instance can also be attached directly,
 * in which case every edit triggers nothing.
 */
package com.ixrotra.kywproject.listener.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every callback here is a no-op, so a subclass overrides only the events it needs.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
