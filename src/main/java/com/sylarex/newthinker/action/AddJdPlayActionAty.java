/*
 * Edits a voice-text action of type JDPLAY whose text is limited to 48 UTF-8 bytes, with a counter
 * showing the bytes left. onCreate reads fromType, isEdit and edPosition before initView. A text
 * watcher recomputes the counter after every change and trims input that goes over the limit. The
 * right toolbar button stores the text as the action's voice field, in either the scene list or
 * the macro list, then finishes with result 12. In edit mode the stored text is loaded and the
 * counter set from its byte length.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AddJdPlayActionAty extends BaseActivity {

    private byte fromType;//0 一键情景 1 宏

    private CommonToolbar toolbar;
    private EditText editText;
    private TextView countText;

    private boolean isEdit;
    private int editPosition;
    /**
     * The limit counts encoded bytes, not characters: one CJK character is 3 bytes, so 16 of them
     * fill the budget.
     */
    private int maxLength = 48;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        editText = findViewById(R.id.edit);
        countText = findViewById(R.id.text_count);

        countText.setText(String.valueOf(maxLength));
        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));
        editText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int count = 0;
                try {
                    // For example, with 17 CJK characters this gives 48 − 51 = −3.
                    count = maxLength - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                countText.setText(String.valueOf(count));

                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                // Trimming needs a cursor past position 0; a cursor at the start leaves over-long
                // text in place, with a negative counter.
                if (count < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);

                    // Removes the character just before the cursor together with any selected
                    // range. In the 17-character case this brings the text back to 48 bytes.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Putting the trimmed text back and moving the cursor to the end keeps further
                    // typing at the end of the text.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String soundName = editText.getText().toString();
                // A voice action has no device id, a fixed value and the camera uid as its target;
                // the typed text goes in as the voice field.
                ActionInfo info = new ActionInfo("", 0, "00", 0, MacroActionType.JDPLAY, GlobalData.addActionDev.mCamUid,
                        soundName, "", "", new ArrayList<>(), 0);

                if (fromType == 0) {//from onkey
                    if (isEdit) {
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

            if (fromType == 0) {//from onkey
                String defaultText = GlobalData.editActions.get(editPosition).mVoice;
                // When the stored text is empty, the counter keeps the full 48 set earlier.
                editText.setText(defaultText);
                if (!TextUtils.isEmpty(defaultText)) {
                    editText.setSelection(defaultText.length());
                    try {
                        // For example, the stored text "abc" is 3 bytes, so the counter shows 45.
                        countText.setText(String.valueOf(maxLength - defaultText.getBytes("UTF-8").length));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String defaultText = GlobalData.macroFullInfo.mActions.get(editPosition).mVoice;
                editText.setText(defaultText);
                if (!TextUtils.isEmpty(defaultText)) {
                    editText.setSelection(defaultText.length());
                    try {
                        countText.setText(String.valueOf(maxLength - defaultText.getBytes("UTF-8").length));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_jdplay_voice_action_layout);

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
