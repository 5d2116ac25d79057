package com.sylarex.newthinker.fragment.callback;

/**
 * Callback that reports a single chosen item back to its host.
 */
public interface EnvInfoView {
    void onSelected(String item);
}
