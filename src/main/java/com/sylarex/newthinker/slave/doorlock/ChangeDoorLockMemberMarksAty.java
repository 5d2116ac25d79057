/*
 * Screen for editing the note attached to a door-lock password. The password id, type and current
 * note arrive as intent extras. The note can be typed, with a watcher holding it to 24 UTF-8
 * bytes, or picked from a list of default names loaded from a string array. The toolbar's right
 * button sends the note to the lock through GlobalData.soLib. The screen closes only when the
 * "fromDeviceDoorLockPhysicalPwdSetOk" broadcast arrives, which also dismisses the saving
 * indicator.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockPhysicalPasswordType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * 修改门锁成员备注的界面
 *
 */
public class ChangeDoorLockMemberMarksAty extends BaseActivity implements CommonToolbar.RightListener {

    private EditText markInput;
    private RecyclerView defaultNameList;
    private List<String> defaultNames;
    private CommonAdapter<String> nameAdapter;
    private int passwordId;
    private int passwordType;
    private String note;
    /**
     * Byte budget for the note in UTF-8; with three-byte characters, eight of them fill it
     * exactly.
     */
    private int maxNoteBytes = 24;

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // The keys differ in style ("mPasswordId", "passWordType", "mNote"), so a caller must use
        // these exact strings. passwordType is later used as an index into
        // DoorLockPhysicalPasswordType.values(), so it must be a valid ordinal of that enum.
        passwordId = extras.getInt("mPasswordId");
        passwordType = extras.getInt("passWordType");
        note = extras.getString("mNote");
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        markInput = (EditText) findViewById(R.id.text_marks);
        defaultNameList = (RecyclerView) findViewById(R.id.defualt_name_list);

        markInput.setText(note);
        // Places the cursor after the existing text so that typing appends to it.
        markInput.setSelection(note.length());
        markInput.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int remainingBytes = 0;
                try {
                    // Remaining budget. For example, 8 three-byte characters give 24 - 24 = 0, and
                    // a ninth gives -3. If the encoding throws, the value stays 0 and nothing is
                    // trimmed.
                    remainingBytes = maxNoteBytes - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                editStart = markInput.getSelectionStart();
                editEnd = markInput.getSelectionEnd();
                // Over budget: removes the single character before the cursor, or the selected
                // span ending there, and moves the cursor to the end. The editStart > 0 check
                // keeps the delete index from going negative.
                if (remainingBytes < 0 && editStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(editStart - 1, editEnd);
                    markInput.setText(s);
                    markInput.setSelection(s.length());
                }
            }
        });

        defaultNames = Arrays.asList(getResources().getStringArray(R.array.defaul_door_marks));
        nameAdapter = new CommonAdapter<String>(context, R.layout.door_lock_member_item, defaultNames) {
            @Override
            public void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.text_account, name);
            }
        };

        defaultNameList.setLayoutManager(new LinearLayoutManager(context));
        defaultNameList.addItemDecoration(new DrawableDividerDecoration(context, 2.0F));
        defaultNameList.setAdapter(nameAdapter);
        defaultNameList.addOnItemTouchListener(new GestureItemTouchListener(context, defaultNameList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // Tapping a default name replaces the whole note and puts the cursor at its end;
                // the byte watcher above still applies to it.
                markInput.setText(defaultNames.get(pos));
                markInput.setSelection(defaultNames.get(pos).length());
            }
        }));

        toolbar.setRightClick(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_rename_marks_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        // Registers for the lock's success reply before initView, so that onMyReceive can close
        // the screen once the note is stored.
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdSetOk")) {
            SimpleHUD.dismiss();
            finish();
        }
    }

    @Override
    public void rightClick() {
        // The trimmed input is stored back into note; blank input does nothing.
        note = markInput.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            return;
        }
        // Checks the 24-byte limit again here, using the platform's default charset. A note over
        // the limit shows a tip dialog and is not sent.
        if (note.getBytes().length > 24) {
            DialogUtils.showTipDialog(context, context.getString(R.string.text_number_limit), new OnDialogBtnClickListenerImp() {

            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Shows the saving indicator; it stays until the success broadcast dismisses it in
        // onMyReceive.
        SimpleHUD.showLoadingMessage(context,  getString(R.string.text_saving), true);
        DoorLockPhysicalPassword password = new DoorLockPhysicalPassword(passwordId, DoorLockPhysicalPasswordType.values()[passwordType], note);
        // Sends to the lock of GlobalData.editHost in the current home; the only reply handled
        // here is the success broadcast.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, password);
    }
}
