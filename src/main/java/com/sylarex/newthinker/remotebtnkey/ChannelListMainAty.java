/*
 * Shows the channel list of the remote-control device in GlobalData.editHost and sends a chosen
 * channel number to it digit by digit. loadCommonChannels fills channelInfos and the subset of
 * favourites, commonChannels; a 3-column grid shows the favourites and a wrapped list with an
 * optional footer shows all channels. Home admins can star channels, edit, add and delete them,
 * and save the whole list with the toolbar button. sendChannel maps each digit to a key code, then
 * sends the codes by one of three routes. Broadcasts reporting control success or failure become
 * toasts.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.LibRemoteCtrlHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：频道列表主页面
 */
public class ChannelListMainAty extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Toggled by the btn_set button and pushed into channelAdapter; while true, tapping a row
     * opens the edit menu instead of sending.
     */
    private boolean editMode;
    private RecyclerView commonList, channelList;
    private CommonAdapter<ChannelInfo> commonAdapter;
    private ChannelListAdapter channelAdapter;
    /**
     * Full channel list; loadCommonChannels replaces this object each time, and rightClick saves
     * it as it stands, including all in-memory edits.
     */
    private ArrayList<ChannelInfo> channelInfos;
    /**
     * Channels whose mCommon flag is set; the same list object is cleared and refilled, so
     * commonAdapter keeps pointing at it.
     */
    private List<ChannelInfo> commonChannels;
    private View channelLayout;
    private LinearLayout noChannelTip;
    private CommonToolbar toolbar;
    private TextView setButton;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Held as a field so the confirm callback can read the two input fields of the dialog it
     * belongs to.
     */
    private CustomAlertDialog.Builder channelDialog;
    private List<String> menuItems;
    private boolean isHomeAdmin;
    /**
     * Per-digit codes collected by sendDigitsFrom for the current send; cleared at the start of
     * each sendChannelDigits.
     */
    private ArrayList<ChannelCode> channelCodes = new ArrayList<>();
    /**
     * Digit-indexed key codes: keyCodes[d] is the key code for digit d. Built once by the first
     * sendChannel and reused afterwards.
     */
    private int[] keyCodes;
    /**
     * sendDigitsFrom compares channelCodes.size() against this to know when every digit has its
     * code.
     */
    private int channelCount;   //频道号位数
    /**
     * State read by sendChannelDigits and handed to every LibRemoteCtrlHelper that sendDigitsFrom
     * starts.
     */
    private RcStateInfo rcState;

    @Override
    public void initView() {
        commonList = (RecyclerView) findViewById(R.id.common_list);
        channelList = (RecyclerView) findViewById(R.id.channel_list);
        noChannelTip = (LinearLayout) findViewById(R.id.no_channel_tip);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        channelLayout = findViewById(R.id.channel_layout);
        ((TextView) channelLayout.findViewById(R.id.text_title)).setText(R.string.text_all_channle);
        channelLayout.setBackgroundResource(R.drawable.listview_item_top_round_shape_normal);
        // Only the home admin gets the star toggles, the edit and add footer, and the save button.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Must run before the adapters are built, because it creates both lists they wrap.
        loadCommonChannels();
        if (commonChannels.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }
        if (channelInfos.size() == 0) {
            // With no channels at all, the whole "all channels" section is hidden; adding one
            // through the dialog shows it again.
            channelLayout.setVisibility(View.GONE);
        }
        //常用频道
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, 10, true);
        commonList.addItemDecoration(gridSpacingDecoration);
        commonList.setLayoutManager(new GridLayoutManager(context, 3));
        // Favourite tiles show only the name; a tap is handled by the touch listener added below,
        // not by the adapter.
        commonAdapter = new CommonAdapter<ChannelInfo>(context,
                R.layout.common_channel_list_item, commonChannels) {
            @Override
            public void convert(ViewHolder holder, final ChannelInfo info, final int position) {
                holder.setText(R.id.channel_name, info.mName);
            }
        };
        commonList.setAdapter(commonAdapter);
        //全部频道
        channelAdapter = new ChannelListAdapter(context, R.layout.channel_list_item_layout, channelInfos);
        channelList.setLayoutManager(new LinearLayoutManager(context));
        // The list is wrapped so an admin footer can be appended, which is why later refreshes
        // notify headerWrapper instead of channelAdapter.
        headerWrapper = new HeaderAndFooterWrapper<>(channelAdapter);
        channelList.addItemDecoration(new TopSpacingDecoration(2));
        channelList.setAdapter(headerWrapper);

        if (isHomeAdmin) {
            setButton = (TextView) channelLayout.findViewById(R.id.btn_set);
            setButton.setVisibility(View.VISIBLE);
            // The footer holds the "add manually" and "add from template" entries; onClick tells
            // them apart by view id.
            View footView = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, channelList, false);
            headerWrapper.addFootView(footView);
            toolbar.setRightText(getResources().getString(R.string.text_save));
            // The save text routes to rightClick, which persists channelInfos.
            toolbar.setRightClick(this);
            setButton.setOnClickListener(this);
            footView.findViewById(R.id.ll_add_self).setOnClickListener(this);
            footView.findViewById(R.id.ll_add_template).setOnClickListener(this);
        }
        // The no-channel tip is also shown when the full list is empty, even if the first check
        // did not show it.
        if (channelInfos.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }
        //设置常用频道列表item点击监听
        commonList.addOnItemTouchListener(new GestureItemTouchListener(context, commonList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the grid position, which indexes commonChannels directly.
                sendChannel(commonChannels.get(position));
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes back from the template screen started with request code 1; any other
        // result leaves the lists untouched.
        if (resultCode == 2) {
            loadCommonChannels();
            if (channelInfos.size() != 0) {
                channelLayout.setVisibility(View.VISIBLE);
            }
            // setDatas is required because loadCommonChannels assigned a new channelInfos object;
            // the adapter would otherwise keep showing the old list.
            channelAdapter.setDatas(channelInfos);
            commonAdapter.setDatas(commonChannels);
            headerWrapper.notifyDataSetChanged();
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                // Each press flips between edit and normal mode; rebinding through the wrapper
                // swaps the star icons for the settings icon and changes what a row tap does.
                editMode = !editMode;
                channelAdapter.setEditable(editMode);
                headerWrapper.notifyDataSetChanged();
                if (editMode) {
                    setButton.setText(R.string.complete_txt);
                } else {
                    setButton.setText(R.string.text_setting);
                }
                break;
            case R.id.ll_add_self:
                // false opens the dialog in add mode; the position argument is ignored in that
                // mode.
                showChannelDialog(false, 0);
                break;
            case R.id.ll_add_template:
                startActivityForResult(new Intent(context, TemplateDirectoryListAty.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_main_lay);
        IntentFilter filter = new IntentFilter();
        // These two actions are the only ones handled in onMyReceive, which turns them into a
        // success or failure toast.
        filter.addAction("thinkerChannelCtrlOk");
        filter.addAction("thinkerChannelCtrlFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerChannelCtrlOk":
                ToastUtils.show(context, R.string.text_control_suecceed);
                break;
            case "thinkerChannelCtrlFail":
                ToastUtils.show(context, R.string.text_control_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // Sends the whole in-memory list, so stars, edits, additions and deletions take effect
        // only here.
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channelInfos);
        ToastUtils.show(context, R.string.text_save_success);
    }

    /**
     * Row adapter for the full list; the editable flag decides both the tap action and the look of
     * the star area.
     */
    class ChannelListAdapter extends CommonAdapter<ChannelInfo> {

        private boolean editable;

        public ChannelListAdapter(Context context, int layoutId, List<ChannelInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final ChannelInfo info, final int position) {
            holder.setText(R.id.text_channel_name, info.mName);
            holder.setText(R.id.text_channle, info.mChannel);
            // The position is within this inner adapter, so the last channel row gets the rounded
            // bottom even when a footer follows it.
            if (position == getItemCount() - 1){
                holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
            }else {
                holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
            }
            holder.getView(R.id.item_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        // In edit mode the tap opens the settings/delete menu for this position;
                        // otherwise the channel is sent.
                        showChannelMenu(position);
                    } else {
                        sendChannel(channelInfos.get(position));
                    }

                }
            });
            // Non-admins see no star area, and the method returns before any star listener is
            // attached.
            if (!isHomeAdmin) {
                holder.getView(R.id.ll_collect).setVisibility(View.GONE);
                return;
            }
            if (!editable) {
                if (info.mCommon) {
                    holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
                } else {
                    holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
                }
                holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The star toggles info.mCommon and commonChannels together; nothing is
                        // stored until rightClick saves.
                        if (info.mCommon) {
                            info.mCommon = false;
                            commonChannels.remove(info);
                            commonAdapter.notifyDataSetChanged();
                            holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
                        } else {
                            // At most 8 favourites: with 7 a ninth tap adds one more, and with 8
                            // it only shows the limit toast and leaves the flag false.
                            if (commonChannels.size() < 8) {
                                info.mCommon = true;
                                commonChannels.add(info);
                                commonAdapter.notifyDataSetChanged();
                                holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
                            } else {
                                ToastUtils.show(context, R.string.text_common_is_max);
                            }
                        }
                        // Keeps the tip in step after each toggle: shown when the last favourite
                        // is removed, hidden once one exists.
                        if (commonChannels.size() == 0) {
                            noChannelTip.setVisibility(View.VISIBLE);
                        } else {
                            if (noChannelTip.getVisibility() == View.VISIBLE) {
                                noChannelTip.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                // In edit mode the star area shows a settings icon and no longer takes clicks.
                holder.setBackgroundRes(R.id.collect_icon, R.drawable.channel_set);
                holder.getView(R.id.ll_collect).setClickable(false);
            }
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    /**
     * 功能描述: 逐位获取频道号码的红外码并发送
     */
    private void sendChannelDigits(String channel){
        // Takes the digit count before any request is made, so that sendDigitsFrom knows how many
        // codes to wait for.
        char[] c = channel.toCharArray();
        channelCount = c.length;
        channelCodes.clear();
        // Stored in the field rather than a local, because the asynchronous callbacks in
        // sendDigitsFrom read it later.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (c.length > 0){
            sendDigitsFrom(c,0);
        }
    }

    /**
     * 方法描述：发送频道号码
     */
    private void sendChannel(final ChannelInfo info) {
        // Only DATABASE and CUSTOM hosts get a table; the first call builds it for this activity's
        // host.
        if(keyCodes == null){
            switch (GlobalData.editHost.mMainType){
                case DATABASE:
                    // For a database host, the subtype ordinal selects TV digit keys; every other
                    // subtype uses set-top-box digit keys.
                    if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                        keyCodes = new int[]{
                                DbTvKeyType.TV_0.ordinal(),
                                DbTvKeyType.TV_1.ordinal(),
                                DbTvKeyType.TV_2.ordinal(),
                                DbTvKeyType.TV_3.ordinal(),
                                DbTvKeyType.TV_4.ordinal(),
                                DbTvKeyType.TV_5.ordinal(),
                                DbTvKeyType.TV_6.ordinal(),
                                DbTvKeyType.TV_7.ordinal(),
                                DbTvKeyType.TV_8.ordinal(),
                                DbTvKeyType.TV_9.ordinal()};
                    } else {
                        keyCodes = new int[]{
                                DbStbKeyType.STB_0.ordinal(),
                                DbStbKeyType.STB_1.ordinal(),
                                DbStbKeyType.STB_2.ordinal(),
                                DbStbKeyType.STB_3.ordinal(),
                                DbStbKeyType.STB_4.ordinal(),
                                DbStbKeyType.STB_5.ordinal(),
                                DbStbKeyType.STB_6.ordinal(),
                                DbStbKeyType.STB_7.ordinal(),
                                DbStbKeyType.STB_8.ordinal(),
                                DbStbKeyType.STB_9.ordinal()};
                    }
                    break;
                case CUSTOM:
                    // Custom digits are consecutive codes starting one past CTL_0's ordinal: with
                    // ordinal n, digit 0 maps to n+1 and digit 9 to n+10.
                    int keyType = KeyType.CTL_0.ordinal() + 1;
                    keyCodes = new int[]{
                            keyType,
                            keyType + 1,
                            keyType + 2,
                            keyType + 3,
                            keyType + 4,
                            keyType + 5,
                            keyType + 6,
                            keyType + 7,
                            keyType + 8,
                            keyType + 9};
                    break;
                default:
                    break;
            }
        }
        // Every character is checked before anything is sent, so "1a2" fails with no partial send;
        // a name saved through the dialog is only checked here.
        char[] c = info.mChannel.toCharArray();
        ArrayList<Byte> keyCodeList = new ArrayList<Byte>();
        for (char ch : c) {
            // Each character must be a decimal digit; any other character stops the send with a
            // failure toast.
            if (!Character.isDigit(ch)) {
                ToastUtils.show(context, R.string.text_control_fail);
                return;
            }
            int value = Integer.valueOf(String.valueOf(ch));
            keyCodeList.add((byte) keyCodes[value]);
        }
        // Custom hosts send bare key codes; database hosts either fetch IR data per digit through
        // the helper chain or look it up locally.
        if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
            GlobalData.soLib.rcHandle.ctrlIrChannelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, keyCodeList);
        } else {
            RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
            // File ids of 10000 and above go through sendChannelDigits, which gets each digit's IR
            // data asynchronously and sends once all have arrived.
            if (rcState.mFileId >= 10000){
                sendChannelDigits(info.mChannel);
            }else {
                // Below 10000, getIrCode resolves each digit's IR data at once, and the whole
                // channel goes out in one ctrlDbChannelReq.
                ArrayList<ChannelCode> list = new ArrayList<>();
                for (byte keyCode : keyCodeList
                     ) {
                    byte[] ircode = LibRcCodeUtil.getIrCode(context, rcState.mFileId, keyCode, DatabaseType.values()[GlobalData.editHost.mSubType]);
                    list.add(new ChannelCode(keyCode,ircode));
                }
                GlobalData.soLib.rcHandle.ctrlDbChannelReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, list);

            }
        }
    }

    /**
     * 功能描述: 加载频道列表及常用频道
     */
    private void loadCommonChannels() {
        // The list is reused rather than reassigned so that commonAdapter, which holds this
        // object, sees the refill.
        if (commonChannels == null) {
            commonChannels = new ArrayList<>();
        } else {
            commonChannels.clear();
        }
        // Favourites are whatever entries in the returned list have mCommon set, kept in list
        // order.
        channelInfos = GlobalData.soLib.rcHandle.getChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        for (ChannelInfo info : channelInfos) {
            if (info.mCommon) {
                commonChannels.add(info);
            }
        }

    }


    /**
     * Handles digits one at a time: for "123", the helper for '1' runs and its callback starts
     * '2', and so on, so only one helper runs at a time and codes stay in digit order.
     */
    private void sendDigitsFrom(final char[] digits,final int index){
        if (index >= digits.length){
            return;
        }
        int value = Integer.valueOf(String.valueOf(digits[index]));
        final byte keyCode = (byte) keyCodes[value];
        LibRemoteCtrlHelper helper = new LibRemoteCtrlHelper(context, keyCode, GlobalData.editHost, rcState, new LibRemoteCtrlHelper.IrDataCallback() {
            @Override
            public void onIrData(String tipInfo, byte[] irArray) {
                ChannelCode code = new ChannelCode(keyCode,irArray);
                channelCodes.add(code);
                // For "123", the request goes out when the third code arrives, carrying all three
                // codes.
                if (channelCodes.size() == channelCount){
                    GlobalData.soLib.rcHandle.ctrlDbChannelReq(GlobalData.currentHome.mHomeId,GlobalData.editHost.mDeviceId, channelCodes);
                    Log.e("getChannelCodes", "onSucceeded: "+channelCodes.size() );
                }else {
                    sendDigitsFrom(digits,index + 1);
                }
            }

            // An error leaves the chain where it is, so no request goes out for that channel.
            @Override
            public void onError(String errorInfo) {

            }
        });
        helper.start();
    }

    private void showChannelDialog(boolean edit, final int position) {
        // Copied into a final local so the anonymous callback can read it.
        final boolean tmpEdit = edit;
        channelDialog = DialogUtils.createTypedDialog(context, R.string.text_input_channel_info, DialogType.TowInputDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                String name = channelDialog.getEditString();
                String channel = channelDialog.getEdit1String();
                // An empty name or channel number leaves the list unchanged.
                if (TextUtils.isEmpty(name))
                    return;
                if (TextUtils.isEmpty(channel))
                    return;
                if (tmpEdit) {
                    ChannelInfo info = channelInfos.get(position);
                    info.mName = name;
                    info.mChannel = channel;
                } else {
                    // New channels start as non-favourites and are appended at the end of the
                    // list.
                    ChannelInfo info = new ChannelInfo(name, channel, false);
                    channelInfos.add(info);
                    if (channelLayout.getVisibility() == View.GONE) {
                        channelLayout.setVisibility(View.VISIBLE);
                    }
                }
                headerWrapper.notifyDataSetChanged();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
        // In edit mode the inputs are prefilled after the builder exists, because the callback
        // reads them through channelDialog.
        if (tmpEdit) {
            channelDialog.setEditString(channelInfos.get(position).mName);
            channelDialog.setEdit1String(channelInfos.get(position).mChannel);
        }
    }

    private void showChannelMenu(final int position) {
        // Built once; index 0 opens the edit dialog and index 1 deletes, matching the switch
        // below.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(getResources().getString(R.string.text_setting));
            menuItems.add(getResources().getString(R.string.text_delete));
        }
        DialogUtils.showItemListDialog(context, menuItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position2) {
                switch (position2) {
                    case 0:
                        showChannelDialog(true, position);
                        break;
                    case 1:
                        // Deletion asks for confirmation first, naming the channel read at the row
                        // position captured when the menu opened.
                        String tip = getString(R.string.text_sure_del_channel) + channelInfos.get(position).mName;
                        DialogUtils.showTipDialog(context, tip, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Removes by the captured row position; the removal is saved only
                                // when rightClick runs.
                                channelInfos.remove(position);
                                headerWrapper.notifyDataSetChanged();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                        break;
                    default:
                        break;
                }
            }

        });
    }

}
