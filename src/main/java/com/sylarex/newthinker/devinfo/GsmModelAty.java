/*
 * Shows and edits the GSM module settings of the host in GlobalData.editHost: working mode, SIM
 * number, the incoming-call switch and its number, up to five SMS alarm numbers and the SMS
 * language. Most changes go out as a thinkerHandle request followed by showRequestLoading, which
 * posts timeoutTask for 5 seconds. A broadcast handled in onMyReceive cancels that timeout, and
 * each set reply asks for the GSM info again. The info reply reads GlobalData.gsmModelInfo and
 * redraws every field, and finish clears that global. Editing is wired up only when the current
 * user is the home admin.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PhoneNumListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.LineDividerDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

public class GsmModelAty extends BaseActivity implements CommonToolbar.RightListener {
    /**
     * Runs when no broadcast arrives within the 5 seconds set in showRequestLoading; onMyReceive
     * removes it from handler on any reply, so it fires only for requests left unanswered.
     */
    class TimeoutTask implements Runnable {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            // The Switch has already toggled itself when tapped, before the request went out, so
            // on timeout it is flipped back to undo that local change.
            if (callSwitchPending) {
                callSwitchPending = false;
                callMeSwitch.setChecked(!callMeSwitch.isChecked());
            }
            ToastUtils.show(context, getResources().getString(R.string.text_request_time_out));
        }
    }

    /**
     * Call number sent with every switch change; it starts as a single space and is replaced by
     * mCallNum on each info reply.
     */
    private String callNumber = " ";
    private CommonToolbar toolbar;
    private Button testButton;
    private TextView modeTextView, languageTextView, callNumTextView, callTextView;
    private Switch callMeSwitch;
    private CustomAlertDialog.Builder inputDialogBuilder;
    /**
     * One shared instance, so handler.removeCallbacks can cancel whichever timeout is pending.
     */
    private TimeoutTask timeoutTask = new TimeoutTask();
    /**
     * SMS alarm numbers shown in actionList; after an info reply this refers to
     * gsmModelInfo.mSmsList itself, and list item positions index into it.
     */
    private ArrayList<String> smsNumbers = new ArrayList<>();
    private RecyclerView actionList;
    private PhoneNumListAdapter phoneNumAdapter;
    private HeaderAndFooterWrapper headerFooterAdapter;
    private boolean isHomeAdminMe;
    /**
     * Set only by a switch tap and cleared by any broadcast or by the timeout; tells TimeoutTask
     * whether to undo the switch.
     */
    private boolean callSwitchPending;

    @Override
    public void finish() {
        super.finish();
        // With the global cleared, the test button on a newly opened page ignores taps until that
        // page's first info reply arrives.
        GlobalData.gsmModelInfo = null;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.gsm_topbar);
        callTextView = (TextView) findViewById(R.id.sim_card_num);
        modeTextView = (TextView) findViewById(R.id.model);
        callNumTextView = (TextView) findViewById(R.id.text_phone);
        testButton = (Button) findViewById(R.id.btn_gsm_test);
        callMeSwitch = (Switch) findViewById(R.id.call_me_switch);
        actionList = (RecyclerView) findViewById(R.id.action_list);
        // This result decides below whether the footer, toolbar action, switch and call-number row
        // respond to the user.
        isHomeAdminMe = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        actionList.setLayoutManager(new LinearLayoutManager(context));
        actionList.addItemDecoration(new LineDividerDecoration(context, 1, 0));
        phoneNumAdapter = new PhoneNumListAdapter(context, smsNumbers);
        headerFooterAdapter = new HeaderAndFooterWrapper(phoneNumAdapter);
        actionList.setAdapter(headerFooterAdapter);
        
        // Footer order matters: the add footer is added first, so it sits at position
        // smsNumbers.size() and the language footer at size + 1, which the item listener relies
        // on.
        if (isHomeAdminMe) {
            View hdFooterView = LayoutInflater.from(context).inflate(R.layout.footer_add_btn_layout, actionList, false);
            headerFooterAdapter.addFootView(hdFooterView);
            Button b = (Button) hdFooterView.findViewById(R.id.btn_add_home);
            b.setText(R.string.text_add_phone_number);
            b.setTextColor(getResources().getColor(R.color.btn_color_sel));
            toolbar.setRightText(getString(R.string.text_set_mode));
            toolbar.setRightClick(this);
            callMeSwitch.setOnClickListener(this);
            this.findViewById(R.id.ll_call_number).setOnClickListener(this);
        } else {
            // Non-admins see the switch state but cannot toggle it.
            callMeSwitch.setClickable(false);
        }

        // For these two company types no language footer is added, and languageTextView stays
        // null.
        if (OemUtils.getCompanyType() != CompanyType.QEELINK && OemUtils.getCompanyType() != CompanyType.OPTILINK) {
            View langFooterView = LayoutInflater.from(context).inflate(R.layout.language_set_layout, actionList, false);
            headerFooterAdapter.addFootView(langFooterView);
            TextView titleText = (TextView) langFooterView.findViewById(R.id.text_item_name);
            titleText.setText(R.string.text_sms_language_type);
            languageTextView = (TextView) langFooterView.findViewById(R.id.text_language);
        }
        testButton.setOnClickListener(this);
        // Positions count the number rows first, then the footers: with three numbers, positions 0
        // to 2 pick a number to delete, 3 is the add footer and 4 the language footer.
        actionList.addOnItemTouchListener(new GestureItemTouchListener(context, actionList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isHomeAdminMe) {
                    return;
                }
                final int size = smsNumbers.size();
                if (position == size) {
                    // 添加号码
                    if (size == 5) {
                        // Five numbers is the limit, so a sixth is refused before any dialog
                        // opens.
                        ToastUtils.show(context, R.string.text_msg_number_is_full);
                        return;
                    } else {
                        // 未满可添加
                        showAddNumberDialog(0);
                    }
                }else if (position == size + 1) {
                    showChoiceDialog(1);
                }else {
                    // 删除收信号码
                    String txt = getResources().getString(R.string.text_del_mag_number);
                    // Position is below size here, so it indexes a stored number.
                    String delMagNumber = smsNumbers.get(position);
                    txt += ":" + delMagNumber + "?";
                    DialogUtils.showTipDialog(context, txt, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // After confirmation the delete request is sent; the shown list
                            // changes only through the info request triggered by
                            // fromDeviceGSMSmsSetOk.
                            GlobalData.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "delete", smsNumbers.get(position));
                            showRequestLoading();
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
        // Initial load; its reply fills the page through onMyReceive, and no loading HUD or
        // timeout is shown for it.
        GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_me_switch:
                // When onClick runs the switch already shows its new state, so isChecked() is the
                // value being requested; the flag lets a timeout revert it.
                callSwitchPending = true;
                GlobalData.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, callMeSwitch.isChecked(), callNumber);
                showRequestLoading();
                break;
            case R.id.ll_call_number:
                // Type 1 makes the input dialog set the call number instead of adding an SMS
                // number.
                showAddNumberDialog(1);
                break;
            case R.id.btn_gsm_test:
                // A test request is ignored while the module reports BUSY, or before
                // gsmModelInfo has been loaded.
                if (GlobalData.gsmModelInfo == null || GlobalData.gsmModelInfo.mState == GSMModelState.BUSY) {
                    return;
                }
                // After confirmation the test is sent with the module's current mode; no loading
                // HUD or timeout is started for it.
                DialogUtils.showTypedDialog(context, R.string.text_execute_gsm, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "test", GlobalData.gsmModelInfo.mModel);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gsm_layout);
        // Each set action's reply only triggers a new info request; the info reply is what redraws
        // the page.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceGSMInfoGetOk");
        filter.addAction("fromDeviceGSMModelSetOk");
        filter.addAction("fromDeviceGSMCallSetOk");
        filter.addAction("fromDeviceGSMSmsSetOk");
        filter.addAction("fromDeviceGSMLangSetOk");
        // Registered before initView sends the first info request.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply cancels the pending timeout and clears callSwitchPending, so a later timeout
        // does not revert the switch.
        handler.removeCallbacks(timeoutTask);
        callSwitchPending = false;
        SimpleHUD.dismiss();

        switch (intent.getAction()) {
            case "fromDeviceGSMInfoGetOk":
                // 更新模块工作状态
                updateModeText();

                // 更新sim卡号码
                String simNumber = GlobalData.gsmModelInfo.mSelfNum;
                // With no SIM number the text shows the module state instead, for example the
                // no-SIM message for NO_SIM, or -- when the module is USABLE.
                if (TextUtils.isEmpty(simNumber)) {
                    switch (GlobalData.gsmModelInfo.mState) {
                        case BUSY:
                            callTextView.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_gsm_is_busy));
                            break;
                        case NIL:
                            callTextView.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_no_gsm_model));
                            break;
                        case NO_SIM:
                            callTextView.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_no_sim_card));
                            break;
                        case USABLE:
                            callTextView.setText(getResources().getString(R.string.text_sim_card_num) + "--");
                            break;
                    }
                } else {
                    callTextView.setText(getResources().getString(R.string.text_sim_card_num) + simNumber);
                }

                // 更新呼叫号码
                callNumber = GlobalData.gsmModelInfo.mCallNum;
                // An empty call number shows --, but callNumber keeps the empty value and is sent
                // as it is with the next switch change.
                if (TextUtils.isEmpty(callNumber)) {
                    callNumTextView.setText("--");
                } else {
                    callNumTextView.setText(callNumber);
                }

                // 来电通知
                if (GlobalData.gsmModelInfo.mCallEn) {
                    callMeSwitch.setChecked(true);
                } else {
                    callMeSwitch.setChecked(false);
                }

                // 报警对象
                smsNumbers.clear();
                // smsNumbers now shares the list object held by gsmModelInfo; the clear above
                // empties only the list it referred to before.
                smsNumbers = GlobalData.gsmModelInfo.mSmsList;
                // The adapter gets the new list, and the wrapper is notified so the footers move
                // to their new positions after the numbers.
                phoneNumAdapter.setDatas(smsNumbers);
                headerFooterAdapter.notifyDataSetChanged();

                // 传输语言
                if (OemUtils.getCompanyType() != CompanyType.QUEECLINK && OemUtils.getCompanyType() != CompanyType.OPTILINK) {
                    // Language names are fixed literals matching the rows in getChoiceItems; any
                    // other value leaves the previous text in place.
                    switch (GlobalData.gsmModelInfo.mLanguage) {
                        case ENGLISH:
                            languageTextView.setText("English");
                            break;
                        case SIMPLIFIED_CHINESE:
                            languageTextView.setText("简体中文");
                            break;
                        case TRADITIONAL_CHINESE:
                            languageTextView.setText("繁體中文");
                            break;
                        default:
                            break;
                    }
                }
                break;
            // The HUD was already dismissed above, so the follow-up info request runs without a
            // loading indicator or timeout.
            case "fromDeviceGSMModelSetOk":
            case "fromDeviceGSMLangSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMCallSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMSmsSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // Type 0 opens the working-mode choice.
        showChoiceDialog(0);
    }

    private void showRequestLoading() {
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        // Each request posts timeoutTask again, and any reply removes every pending post of it.
        handler.postDelayed(timeoutTask, 5 * 1000);
    }

    private void showChoiceDialog(final int type) {
        List<String> list = getChoiceItems(type);
        // Each row hides its selection marker, so the dialog is a plain list of choices.
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, list) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        };
        TextView headerView = new TextView(context);
        ViewGroup.LayoutParams params;
        // The mode header holds a longer title with the offline tip, so it wraps with padding; the
        // language header is a fixed 50 dp row.
        if(type==0) {
            headerView.setPadding(50, 20, 50, 30);
            params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            headerView.setPadding(0, 0, 0, 0);
            params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50));
        }
        headerView.setLayoutParams(params);
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setText(getChoiceTitle(type));
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The title goes in as a header, which moves every item down by one position.
        headerAndFooterWrapper.addHeaderView(headerView);
        new CustomItemDialog.Builder().create(context, headerAndFooterWrapper, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {   // 点击Header不做处理
                    return;
                }
                // position - 1 is used as an enum ordinal, so getChoiceItems must list names in
                // the declaration order of GSMModelModel or LanguageType: the second row, position
                // 2, sends values()[1].
                if (type == 0) {
                    GlobalData.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "set", GSMModelModel.values()[position - 1]);
                } else {
                    GlobalData.soLib.thinkerHandle.toDeviceGSMLangSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, LanguageType.values()[position - 1]);
                }
                showRequestLoading();
            }
        }).show();
    }

    private void updateModeText() {
        // Any mode not listed shows Mode:--.
        switch (GlobalData.gsmModelInfo.mModel) {
            case NORMAL:
                modeTextView.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_normal_mode));
                break;
            case LINK_DROP:
                modeTextView.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_offline_mode));
                break;
            case CLOSE:
                modeTextView.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_disable));
                break;
            default :
                modeTextView.setText(getResources().getString(R.string.text_Mode) + ":--");
                break;
        }
    }

    private String getChoiceTitle(int type) {
        if (type == 0) {
            // The blank lines set the offline tip apart below the title in the header.
            return getString(R.string.text_set_mode) + "\n\n" + getString(R.string.text_offline_mode_tip) + "\n";
        } else {
            return getString(R.string.text_language_setting);
        }
    }

    private void showAddNumberDialog(final int type) {
        // The builder is kept in a field because the button callback reads the typed number back
        // from it.
        inputDialogBuilder = DialogUtils.createTypedDialog(context, R.string.text_register_hint_phone,
                DialogType.InputNumber, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String num = inputDialogBuilder.getEditString();
                        // Input shorter than 11 characters is rejected and no request is sent;
                        // there is no upper limit or digit check here.
                        if (num.length() < 11) {
                            ToastUtils.show(context, R.string.text_invalid_number);
                            return;
                        }
                        // Type 0 adds an SMS alarm number; otherwise the number becomes the call
                        // number and the switch keeps its current state.
                        if (type == 0) {
                            GlobalData.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "insert", num);
                        } else {
                            GlobalData.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,callMeSwitch.isChecked(), num);
                        }
                        showRequestLoading();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private List<String> getChoiceItems(int type) {
        List<String> list = new ArrayList<>();
        // Row order must follow the enum order that showChoiceDialog indexes into.
        if (type == 0) {
            list.add(getResources().getString(R.string.text_normal_mode));
            list.add(getResources().getString(R.string.text_offline_mode));
            list.add(getResources().getString(R.string.text_disable));
        } else {
            list.add("简体中文");
            list.add("繁體中文");
            list.add("English");
        }
        return list;
    }
}
