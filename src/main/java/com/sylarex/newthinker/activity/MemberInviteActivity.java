/*
 * Lets the user invite an account into the home being edited. The account field is prefilled from
 * the "SCAN_RESULT" extra, and a tappable list of preset relationship notes fills the note field.
 * The toolbar's right button checks the account, asks for confirmation and sends an "invite"
 * member request for GlobalData.editHome. The reply comes back as a "homeMemberSetOk" or
 * "homeMemberSetFail" broadcast in onMyReceive. On success that opens the room-authority chooser
 * for the invited account and closes this screen. initView has to run before initData, because
 * initData notifies the adapter that initView creates.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultMemberBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberInviteActivity extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private EditText inviteAccount;
    private EditText inviteNote;
    private RelativeLayout rlRoomAuthority;
    private RecyclerView recyclerView;
    private CommonAdapter<DefaultMemberBean> adapter;
    /**
     * Overwritten in onCreate by the scan extra, so it can be null when the intent carries no
     * "SCAN_RESULT"; initView goes through TextUtils.isEmpty before reading its length.
     */
    private String mAccount = "";
    /**
     * The same list object is handed to the adapter and read by position in the item click
     * handler, so it is refilled in place rather than replaced.
     */
    private List<DefaultMemberBean> defaultNotes = new ArrayList<>();

    /**
     * Rebuilds the ten preset notes, each with a false flag, and clears first so a second call
     * gives no duplicates. It needs the adapter from initView, or notifyDataSetChanged would hit a
     * null field.
     */
    private void initData() {
        defaultNotes.clear();
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_grandfather), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_grandmother), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_father), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_mother), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_hasband), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_wife), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_son), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_daughter), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_grandson), false));
        defaultNotes.add(new DefaultMemberBean(context.getString(R.string.text_note_granddaughter), false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {

        toolbar = (CommonToolbar) findViewById(R.id.title);
        inviteNote = (EditText) findViewById(R.id.invite_note);
        inviteAccount = (EditText) findViewById(R.id.invite_account);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        toolbar.setRightClick(this);
        inviteAccount.setText(mAccount);
        // 设置光标位置
        if (TextUtils.isEmpty(mAccount)) {
            inviteAccount.setSelection(0);
        } else {
            inviteAccount.setSelection(mAccount.length());
        }

        rlRoomAuthority = (RelativeLayout) findViewById(R.id.rl_room_authority);
        rlRoomAuthority.setOnClickListener(this);

        inviteAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space as it is typed or pasted: "ab c" splits into "ab" and "c" and
                // is rewritten as "abc". The setText call fires this watcher again, but the new
                // text has no spaces, so the recursion stops after one pass.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    inviteAccount.setText(str1);
                    // start is where the edit began; typing a space after "ab" gives start 2, so
                    // the cursor lands at 2, right after "ab".
                    inviteAccount.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each row shows only the preset's note text; the boolean flag in the bean is not
        // rendered.
        adapter = new CommonAdapter<DefaultMemberBean>(context, R.layout.item_default_note_layout, defaultNotes) {
            @Override
            public void convert(ViewHolder holder, DefaultMemberBean bean, int position) {
                holder.setText(R.id.item_name, bean.mMemberNote);
            }
        };
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DrawableDividerDecoration(context, 1.0F, 0, context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(adapter);
        // Tapping a preset copies its text into the note field and puts the cursor at its end,
        // replacing whatever note was typed.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context,recyclerView,new OnItemClickListenerImp(){
            @Override
            public void onItemClick(View view, int position){
                inviteNote.setText(defaultNotes.get(position).mMemberNote);
                inviteNote.setSelection(defaultNotes.get(position).mMemberNote.length());
            }
        }));
    }

    /**
     * Handles only the room-authority row. It applies the same empty and self-invite checks as
     * rightClick, then opens the chooser with request code 1102.
     */
    @Override
    public void onClick(View v) {
        // Trimmed, so an account made only of whitespace counts as empty.
        String account = inviteAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rl_room_authority:
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(context, R.string.text_input_invite_account);
                    return;
                } else if (TextUtils.equals(account, GlobalData.soLib.api.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_invite_can_not_yourself);
                    return;
                }
                // The room chooser works on GlobalData.editHome, the home the invite goes to.
                Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                intent.putExtra("mAccount", account);
                startActivityForResult(intent, 1102);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.member_invite_layout);
        mAccount = this.getIntent().getStringExtra("SCAN_RESULT");

        // Subscribes to the two member-request replies that onMyReceive handles; any other action
        // is ignored there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);

        // Order matters: initView creates the adapter that initData notifies.
        initView();
        initData();

    }

    /**
     * On success, the chooser is launched with the account taken from the broadcast's "account"
     * extra, not from the field. This activity then finishes, so the chooser takes its place on
     * screen.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_invite_successed);
                Intent intentRoom = new Intent(context, AuthorityRoomChooseActivity.class);
                intentRoom.putExtra("mAccount", intent.getStringExtra("account"));
                startActivityForResult(intentRoom, 1102);
                MemberInviteActivity.this.finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

    @Override
    public void rightClick() {
        // 更新家庭组成员
        final String account = inviteAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(context, R.string.text_input_invite_account);
        } else {
            // Accepts a phone number, an email, or any text whose lowercase form contains
            // "winxin", so "WinXin_42" passes the check.
            if (!LoginAndRegistUtils.isPhoneNumber(account) && !LoginAndRegistUtils.isEmail(account) && !account.toLowerCase().contains("winxin")) {
                ToastUtils.show(context, R.string.text_no_phonemail_desc);
            } else {
                // When no user is logged in, a valid account produces no dialog and no message.
                if (GlobalData.soLib.api.hasLogin()) {
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.show(context, R.string.text_input_invite_account);
                        return;
                    } else if (TextUtils.equals(account, GlobalData.soLib.api.getCurUsername())) {
                        ToastUtils.show(context, R.string.text_invite_can_not_yourself);
                        return;
                    }
                    // The prompt is the confirmation text followed by the account and a full-width
                    // question mark.
                    String msg = getResources().getString(R.string.text_sure_invite) + account + "？";
                    DialogUtils.showTipDialog(context, msg, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Only the account and the trimmed note are filled; the note may be
                            // empty if no preset was picked or typed. The remaining fields are
                            // blank, false or 0.
                            MemberInfo member = new MemberInfo(account, inviteNote.getText().toString().trim(), "",
                                    false, 0, "", "");
                            // The result is expected as one of the broadcasts registered in
                            // onCreate, and onMyReceive handles it.
                            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "invite", member);

                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }

            }
        }
    }
}
