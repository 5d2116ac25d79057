/*
 * Edits a curtain action, either a new one or the one at a given position, in the one-key scene
 * list or in the macro action list. onCreate reads fromType, isEdit and edPosition from the intent
 * before initView runs. The seek bar keeps progress and the percent label in step. The toolbar's
 * right button encodes progress into an action value, stores it in the list chosen by fromType,
 * and finishes with result 12. In edit mode the bar starts at the curtain state decoded from the
 * stored value.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.util.ArrayList;

public class AddFbCurtianActionAty extends BaseActivity {

    private byte fromType;//0 一键情景 1 宏

    private CommonToolbar toolbar;
    private ImageButton btnOpen, btnClose;
    private TextView valueText;
    private SeekBar progressBar;

    private boolean isEdit;
    private int editPosition;
    /**
     * Updated only by the seek bar listener, so it stays 0 until the bar reports a change.
     */
    private int progress;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        progressBar = findViewById(R.id.curtain_progress);
        btnOpen = findViewById(R.id.btn_open);
        btnClose = findViewById(R.id.btn_close);
        valueText = findViewById(R.id.text_value);

        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));

        progressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AddFbCurtianActionAty.this.progress = progress;
                valueText.setText(AddFbCurtianActionAty.this.progress + "%");
            }
        });

        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The byte cast keeps the value, since the bar's 0 to 100 range fits in a byte.
                String value = GlobalData.soLib.actionHandle.getCurtainValueString((byte) progress);
                ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                        "", "", "", "", new ArrayList<>(), 0);

                if (fromType == 0) {//from onkey
                    if (isEdit) {
                        // Replacing at editPosition expects the index to exist in the list; adding
                        // appends a new action.
                        GlobalData.editActions.set(editPosition, info);
                    } else {
                        GlobalData.editActions.add(info);
                    }
                } else {//from macro
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPosition, info);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(info);
                    }
                }
                setResult(12);
                finish();
            }
        });

        if (isEdit) {
            int oldState = 0;
            if (fromType == 0) {//from onkey
                oldState = GlobalData.soLib.actionHandle.getCurtainState(GlobalData.editActions.get(editPosition).mValue);
            } else {
                oldState = GlobalData.soLib.actionHandle.getCurtainState(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
            // Setting the bar runs the listener, which copies the decoded state into progress and
            // the label.
            progressBar.setProgress(oldState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Close sets the bar to 100 and open sets it to 0, the reverse of the light switch
                // screen.
                progressBar.setProgress(100);
                break;
            case R.id.btn_open:
                progressBar.setProgress(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fb_curtain_action_layout);

        Intent intent = getIntent();
        // With no extra given, fromType defaults to 1, so the macro list is used.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        initView();
    }
}
