/*
 * setContentView must run before initView so the subclass can find views in its layout.
 * getLayoutId is called once, during onCreate.
 */
package com.sylarex.newthinker.base;

import android.os.Bundle;

/**
 * Base for screens shown as a dialog: the subclass names its layout, which is set before
 * initView runs.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();
}
