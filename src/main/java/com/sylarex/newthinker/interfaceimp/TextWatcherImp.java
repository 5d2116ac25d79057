/*
 * Every callback is empty, so overriding afterTextChanged alone reacts to each finished edit while
 * the before and during callbacks stay silent.
 */
package com.sylarex.newthinker.interfaceimp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty defaults, so callers override only the events they handle.
 */
public class TextWatcherImp implements TextWatcher {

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
