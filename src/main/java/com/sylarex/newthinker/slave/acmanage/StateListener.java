package com.sylarex.newthinker.slave.acmanage;

public interface StateListener {
    void onLoad();

    void onSave();

    void onReset();

    /**
     * Called when the managed flow is done and the owner can close.
     */
    void onFinish();

}
