/*
 * Shows one room as a page inside a swipeable pager, with a 16:9 background picture, a temperature
 * and humidity readout, and a grid of the room's devices. A tap on a device sets
 * GlobalData.editHost and then branches on its main type and subtype. Depending on the type, it
 * opens another activity, shows an inline curtain or dimmer panel, shows a quick-button panel, or
 * starts an inline camera preview through RoomCameraViewHelper. Both panels are inflated lazily
 * from ViewStubs. The curtainPanelShown and quickPanelShown flags record which panel is open, and
 * hidePanels, showQuickLayout and onDeviceStateChanged all read those flags. Edit mode turns on
 * long-press drag reordering and stops pager swiping, and a changed device order is saved when a
 * drag ends. The hosting screen drives refreshes by calling setRoom, refreshDeviceList,
 * onDeviceStateChanged, forwardRemoteIntent and the release methods.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.adapter.RoomDeviceAdapter;
import com.sylarex.newthinker.adapter.manager.CustomGridLayoutManager;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.jdplay.JdPlayControlActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.slave.THISensorAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.RoomCameraViewHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.AcPanelStateInfo;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevType;
import com.gl.LightSwitchState;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.ixretro.play.DoorBellPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间详细信息
 */
@SuppressLint("ValidFragment")
public class RoomInfoFragment extends BaseFragment {


    /**
     * Set only by the two-argument constructor. Its swiping is switched off while the seek bar is
     * being dragged and while in edit mode, and it is also handed to the camera helper.
     */
    private CommonViewPager viewPager;
    private RelativeLayout roomBgLayout;
    private RecyclerView roomDeviceList;
    private RoomDeviceAdapter deviceAdapter;
    private LinearLayout temHumLayout;
    private TextView tempText;
    private TextView humText;
    private TextView tempUnitText;
    private TextView setText;
    private LinearLayout devSetLayout;

    /**
     * Kept as a field so that entering and leaving edit mode can switch long-press dragging on and
     * off.
     */
    private ItemTouchCallBack itemTouchCallBack;

    private ImageView addButton;
    private Button closeTipButton;
    /**
     * Can be null, for example after the no-argument constructor runs. loadRoomBackground,
     * refreshTempHum and refreshDeviceList each check for null before reading it.
     */
    private RoomInfo roomInfo;
    /**
     * Filled from OemUtils.getRoomTypes in initView and indexed by loadRoomBackground using the
     * room's picture id.
     */
    private String[] roomPicNames;

    private boolean editMode = false;
    /**
     * Records the position where a long press started. When the drag ends, this is compared with
     * dragTargetPosition to decide whether the new order must be saved.
     */
    private int longClickPosition;
    /**
     * Updated on every onMove step, so it holds the last position the dragged item reached.
     */
    private int dragTargetPosition;
    private RelativeLayout devListHeader;
    private TextView streamButton;

    /**
     * Holds the previous visibility hint, so panels are closed only on a change from visible to
     * hidden, not on repeated hidden hints.
     */
    private boolean wasVisible;



    /**
     * The adapter is given this same list instance. It is therefore cleared and refilled in place
     * rather than replaced, and the adapter shows the changes after a notify call.
     */
    private List<DeviceInfo> roomDevices = new ArrayList<>();
    /**
     * Holds the controller returned by the most recent quick-key click, so that a later activity
     * result can be forwarded to it or the controller can be released.
     */
    private KeyStudyController remoteKeyHelper;
    /**
     * Becomes true when the room has an online hub-type device or RELAY_BETTER slave, or a nonzero
     * temperature or humidity reading. The temperature and humidity layout is shown only while
     * this is true.
     */
    private boolean hasDeviceFlag = false;
    /**
     * Set when a quick key is pressed. It is cleared, with a success toast, when a matching state
     * change arrives for the device in editHost.
     */
    private boolean fb1ControlPending = false;
    private boolean curtainPanelShown;
    private boolean quickPanelShown;


    /**
     * Null until the first inline camera preview is started, which is why every camera action in
     * this class checks it for null first.
     */
    private RoomCameraViewHelper cameraHelper;

    /**
     * Null until initQuickButtons inflates it. After inflation, setVisibility on the stub is
     * applied to the inflated layout, which is how the panel is shown and hidden later.
     */
    private ViewStub quickButtonStub;
    private RelativeLayout showAirLayout;
    private LinearLayout link1Layout;
    private LinearLayout link2Layout;
    private LinearLayout link3Layout;
    private LinearLayout link4Layout;
    private ImageView iconLink1;
    private ImageView iconLink2;
    private ImageView iconLink3;
    private ImageView iconLink4;
    private TextView labelLink1;
    private TextView labelLink2;
    private TextView labelLink3;
    private TextView labelLink4;
    private ImageView modelImage;
    private TextView showAirText;

    /**
     * Follows the same lazy pattern as quickButtonStub. showCurtainPanel inflates it on first use,
     * and it is only toggled afterwards.
     */
    private ViewStub curtainStub;
    private RelativeLayout curtainLayout;
    private SeekBar curtainSeekBar;
    private Button openButton;
    private Button closeButton;
    private Button stopButton;
    private TextView darkText;
    private TextView brightText;

    private Button lightSwitchButton;

    /**
     * Last progress reported by the seek bar. It is sent when the user releases the bar, and it is
     * reused as the level for the light-switch button.
     */
    private int curtainProgressValue;
    /**
     * Quick-key entries for the device in editHost, passed to DeviceUtils to build and run the
     * buttons. For several slave types it is set to null before the panel is shown.
     */
    private List<DeviceQuickInfo> quickList = new ArrayList<>();

    /**
     * Read only when an AIR_CON_PANEL slave is tapped, and passed along with quickList to every
     * quick-key click.
     */
    private AcPanelStateInfo acPanelState;

    /**
     * Closes the camera monitor controls unless the monitor is active. It then closes the quick
     * panel and returns; the curtain panel is closed only when the quick flag was not set.
     * clearClick drops the tile marking made by setClickPosition.
     */
    private void hidePanels() {
        if (cameraHelper != null) {
            if (!cameraHelper.isMonitorActive()) {
                cameraHelper.hideMonitorControls();
            }
        }
        if (quickPanelShown) {
            if (quickButtonStub != null) {
                quickPanelShown = false;
                quickButtonStub.setVisibility(View.GONE);
                deviceAdapter.clearClick();
                return;
            }
        }
        if (curtainPanelShown) {
            if (curtainStub != null) {
                curtainPanelShown = false;
                curtainStub.setVisibility(View.GONE);
                deviceAdapter.clearClick();
            }
        }
    }

    /**
     * Requires GlobalData.editHost to be set first. The first call inflates the stub, looks up its
     * views and wires listeners; later calls only make the stub visible again. The panel is then
     * configured for the current device type.
     */
    private void showCurtainPanel() {
        if (curtainStub == null) {
            curtainStub = (ViewStub) rootView.findViewById(R.id.control_curtain);
            curtainStub.inflate();
            curtainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_curtian_btn);
            curtainSeekBar = (SeekBar) rootView.findViewById(R.id.curtain_progress);
            openButton = (Button) rootView.findViewById(R.id.btn_open);
            closeButton = (Button) rootView.findViewById(R.id.btn_close);
            stopButton = (Button) rootView.findViewById(R.id.btn_stop);
            lightSwitchButton = (Button) rootView.findViewById(R.id.btn_light_switch);

            darkText = (TextView) rootView.findViewById(R.id.text_dark);
            brightText = (TextView) rootView.findViewById(R.id.text_bright);

            // All panel buttons route to this fragment's onClick, which dispatches on the view id.
            openButton.setOnClickListener(RoomInfoFragment.this);
            closeButton.setOnClickListener(RoomInfoFragment.this);
            stopButton.setOnClickListener(RoomInfoFragment.this);
            lightSwitchButton.setOnClickListener(RoomInfoFragment.this);
            rootView.findViewById(R.id.curtian_detail).setOnClickListener(RoomInfoFragment.this);

            // Progress is only recorded while dragging. A control command is sent once, when the
            // finger lifts, and pager swiping is blocked during the touch so a horizontal drag
            // moves the bar instead of the page.
            curtainSeekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    curtainProgressValue = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    viewPager.setScanScroll(false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    viewPager.setScanScroll(true);
                    // Sends the last recorded progress, which is the value where the finger was
                    // released.
                    controlCurtain(curtainProgressValue);
                }

            });

        } else {
            curtainStub.setVisibility(View.VISIBLE);
        }
        // The device type decides the panel layout. Hub devices show the open, close and stop row.
        // Dimmer slaves show the dark and bright labels with the light button. Other slaves show
        // the curtain row. Any other main type leaves the views as they were last set.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                darkText.setVisibility(View.GONE);
                brightText.setVisibility(View.GONE);
                lightSwitchButton.setVisibility(View.GONE);
                curtainLayout.setVisibility(View.VISIBLE);
                // The seek bar starts at the device's current curtain state, so the panel opens
                // showing the device's position.
                curtainSeekBar.setProgress(GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId));
                break;
            case SLAVE:
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // For a dimmer, the same seek bar controls brightness, so its progress is taken
                // from mCurLight instead of a curtain state.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    darkText.setVisibility(View.VISIBLE);
                    brightText.setVisibility(View.VISIBLE);
                    lightSwitchButton.setVisibility(View.VISIBLE);

                    curtainLayout.setVisibility(View.GONE);
                    // The icon shows off only when the light level is exactly 0; any other level
                    // shows on.
                    if (stateInfo.mCurLight == 0) {
                        lightSwitchButton.setBackgroundResource(R.drawable.ui_icon_light_off_normal);
                    } else {
                        lightSwitchButton.setBackgroundResource(R.drawable.ui_icon_light_on_select);
                    }
                    curtainSeekBar.setProgress(stateInfo.mCurLight);
                } else {
                    darkText.setVisibility(View.GONE);
                    brightText.setVisibility(View.GONE);
                    lightSwitchButton.setVisibility(View.GONE);

                    curtainLayout.setVisibility(View.VISIBLE);
                    Log.e("RoomInfoFragment", " curtainState:" + stateInfo.mCurtainState);
                    curtainSeekBar.setProgress(stateInfo.mCurtainState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only from showQuickLayout while quickButtonStub is still null. It inflates the panel
     * once and wires all five link buttons to onClick.
     */
    private void initQuickButtons() {
        quickButtonStub = (ViewStub) rootView.findViewById(R.id.quick_btn_view);
        quickButtonStub.inflate();
        showAirLayout = (RelativeLayout) rootView.findViewById(R.id.rl_show_air);
        link1Layout = (LinearLayout) rootView.findViewById(R.id.link1);
        link2Layout = (LinearLayout) rootView.findViewById(R.id.link2);
        link3Layout = (LinearLayout) rootView.findViewById(R.id.link3);
        link4Layout = (LinearLayout) rootView.findViewById(R.id.link4);
        iconLink1 = (ImageView) rootView.findViewById(R.id.img1);
        iconLink2 = (ImageView) rootView.findViewById(R.id.img2);
        iconLink3 = (ImageView) rootView.findViewById(R.id.img3);
        iconLink4 = (ImageView) rootView.findViewById(R.id.img4);
        modelImage = (ImageView) rootView.findViewById(R.id.model_img);
        labelLink1 = (TextView) rootView.findViewById(R.id.iv1);
        labelLink2 = (TextView) rootView.findViewById(R.id.iv2);
        labelLink3 = (TextView) rootView.findViewById(R.id.iv3);
        labelLink4 = (TextView) rootView.findViewById(R.id.iv4);
        showAirText = (TextView) rootView.findViewById(R.id.show_air);

        link1Layout.setOnClickListener(this);
        link2Layout.setOnClickListener(this);
        link3Layout.setOnClickListener(this);
        link4Layout.setOnClickListener(this);
        // link5 has no field; it only opens the device detail screen.
        rootView.findViewById(R.id.link5).setOnClickListener(this);
    }

    /**
     * The framework recreates fragments through this constructor, which leaves roomInfo and
     * viewPager null.
     */
    public RoomInfoFragment() {
    }

    /**
     * Receives the room to show and the pager whose swiping this page switches off during drags
     * and edit mode.
     */
    public RoomInfoFragment(RoomInfo roomInfo, CommonViewPager viewPager) {
        this.roomInfo = roomInfo;
        this.viewPager = viewPager;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent.
        return inflater.inflate(R.layout.room_info_frg_layout, null);
    }

    /**
     * Looks up views, sizes the background and fills the device list before the adapter is
     * created. That way the adapter starts with the room's devices, and refreshDeviceList skips
     * notify while the adapter is still null.
     */
    @Override
    protected void initView(View convertView) {
        roomBgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_room_bg_monitor);
        roomDeviceList = (RecyclerView) convertView.findViewById(R.id.room_btn_list);
        temHumLayout = (LinearLayout) convertView.findViewById(R.id.ll_tem_hum);
        addButton = (ImageView) convertView.findViewById(R.id.add_btn);
        tempText = (TextView) convertView.findViewById(R.id.text_tem);
        humText = (TextView) convertView.findViewById(R.id.text_hum);
        tempUnitText = (TextView) convertView.findViewById(R.id.tem_unit_tv);
        setText = (TextView) convertView.findViewById(R.id.text_set);
        devSetLayout = (LinearLayout) convertView.findViewById(R.id.ll_room_dev_set);
        streamButton = (TextView) convertView.findViewById(R.id.realplay_stream_btn);
        closeTipButton = (Button) convertView.findViewById(R.id.close_tip);
        devListHeader = (RelativeLayout) convertView.findViewById(R.id.dev_list_header);

        streamButton.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
        devListHeader.setOnClickListener(this);

        addButton.setOnClickListener(this);

        roomPicNames = OemUtils.getRoomTypes();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Keeps the background at a 16:9 ratio of the screen width. For example, a width of 1080
        // gives 1080 * 9 / 16 = 607 after integer division.
        int height = dm.widthPixels * 9 / 16;
        ViewGroup.LayoutParams params = roomBgLayout.getLayoutParams();
        params.height = height;
        roomBgLayout.setLayoutParams(params);

        refreshDeviceList(true, false, "");
        deviceAdapter = new RoomDeviceAdapter(activity, roomDevices);
        int gridCount = GatherUtil.getGridColumnCount();

        // The store variant uses 30 as the spacing value and every other company type uses 10.
        int horizontalSpacing = OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 30 : 10;
        roomDeviceList.addItemDecoration(new GridSpacingDecoration(gridCount, horizontalSpacing, true));
        roomDeviceList.setLayoutManager(new CustomGridLayoutManager(activity, gridCount));
        roomDeviceList.setAdapter(deviceAdapter);

        // Tap handling for the grid, which branches on the tapped device's type.
        roomDeviceList.addOnItemTouchListener(new GestureItemTouchListener(activity, roomDeviceList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Position -1 means no item was hit. Taps are also ignored while the camera
                // control menu is open.
                if (position != -1 && (cameraHelper==null || !cameraHelper.isMenuShown())) {
                    // editHost is set before any branch runs because the panels, controlCurtain
                    // and the detail activities all read the tapped device from it.
                    GlobalData.editHost = roomDevices.get(position);
                    // In edit mode, every tap opens the detail screen in edit mode, whatever the
                    // device type.
                    if (editMode) {
                        DeviceUtils.openDeviceDetail(activity, editMode);
                        return;
                    }
                    switch (GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            // The subtype is used as an index into GlDevType.values(), so a
                            // subtype outside that range throws ArrayIndexOutOfBoundsException.
                            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                                case WIFI_CURTAIN:
                                    showCurtainPanel();
                                    curtainPanelShown = true;
                                    // Opening the curtain panel hides the quick panel's view but
                                    // does not clear quickPanelShown.
                                    if (quickPanelShown) {
                                        quickButtonStub.setVisibility(View.GONE);
                                    }
                                    deviceAdapter.setClickPosition(position);
                                    break;
                                default:
                                    hidePanels();
                                    DeviceUtils.openDeviceDetail(activity, editMode);
                                    break;
                            }
                            break;
                        case MT:
                            startActivity(new Intent(activity, MtAirSwitchMainActivity.class));
                            break;
                        case CAMERA:
                            // Subtype 2 cameras open a separate detail activity. Every other
                            // subtype plays inline inside the room background area.
                            GlobalData.editCameraDevInfo = roomDevices.get(position);
                            if (roomDevices.get(position).mSubType == 2) {
                                startActivity(new Intent(activity, CameraDetailActivity.class));
                            } else {
                                // The temperature and humidity layout is hidden so it does not sit
                                // over the inline preview.
                                if (hasDeviceFlag) {
                                    temHumLayout.setVisibility(View.GONE);
                                }
                                // The helper is created once, on the first inline preview, and
                                // reused afterwards. setViewAndListener routes the camera buttons
                                // to this fragment's onClick.
                                if (cameraHelper == null) {
                                    cameraHelper = new RoomCameraViewHelper(activity, viewPager);
                                    cameraHelper.setViewAndListener(rootView, RoomInfoFragment.this);
                                }
                                cameraHelper.play(GlobalData.editCameraDevInfo, quickPanelShown, curtainPanelShown);
                            }
                            break;
                        case BGM:
                            startActivity(new Intent(activity, JdPlayControlActivity.class));
                            break;
                        case RF315M:
                        case AIR_CON:
                            hidePanels();
                            DeviceUtils.openDeviceDetail(activity, editMode);
                            break;
                        case GUOGEE:
                            startActivity(new Intent(activity, HotelMusicPanelPropertyActivity.class));
                            break;
                        case DOORBELL:
                            // The doorbell screen receives the current home through editHome and
                            // the camera uid through the "did" extra.
                            GlobalData.editHome = GlobalData.currentHome;
                            Intent intent = new Intent();
                            intent.setClass(activity, DoorBellPlayActivity.class);
                            intent.putExtra("did", GlobalData.editHost.mCamUid);
                            startActivity(intent);
                            break;
                        case SLAVE: {
                            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                                case FEEDBACK_OUTLET:
                                case FB1_1:
                                case FB1_2:
                                case FB1_3:
                                case FB1_NEUTRAL_1:
                                case FB1_NEUTRAL_2:
                                case FB1_NEUTRAL_3:
                                case IO_MODULA:
                                case IO_MODULA_NEUTRAL:
                                case DOORLOCK:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                case FEEDBACK_SWITCH_4_SCENARIO_2:
                                case MANIPULATOR:
                                case CARD_MODULE:
                                    // These slave types show the quick panel with quickList set to
                                    // null, so DeviceUtils.showQuickBtn builds the buttons without
                                    // a quick list.
                                    quickList = null;
                                    showQuickLayout(position);
                                    break;
                                case SECURITY_RC:
                                    hidePanels();
                                    startActivity(new Intent(activity, SecurityRemoteAty.class));
                                    break;
                                case CURTAIN:
                                case DIMMER_SWITCH:
                                    showCurtainPanel();
                                    curtainPanelShown = true;
                                    if (quickPanelShown) {
                                        quickButtonStub.setVisibility(View.GONE);
                                    }
                                    deviceAdapter.setClickPosition(position);
                                    break;
                                case AIR_CON_PANEL:
                                    // Air-conditioner panels need both the panel state and the
                                    // quick list. If the list is empty, the remote key screen
                                    // opens instead and the break leaves the switch.
                                    acPanelState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    quickList = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                    if (quickList.size() == 0) {
                                        startActivity(new Intent(activity, TVAndSTBRemoteKey.class));
                                        break;
                                    }
                                    showQuickLayout(position);
                                    break;
                                case DOORLOCK_V2:
                                    hidePanels();
                                    startActivity(new Intent(activity, DoorLockManagerAty.class));
                                    break;
                                case THI_SENSOR:
                                    startActivity(new Intent(activity, THISensorAty.class));
                                    break;
                                default:
                                    hidePanels();
                                    startActivity(new Intent(activity, GLSlaveDetail.class));
                                    break;
                            }
                            break;
                        }
                        case DATABASE:
                        case CUSTOM:
                            // For these types an empty quick list opens the detail screen in place
                            // of the panel, and the return skips the rest.
                            quickList = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            if (quickList.size() == 0) {
                                DeviceUtils.openDeviceDetail(activity, editMode);
                                return;
                            }
                            showQuickLayout(position);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only the position is stored. ItemTouchHelper does the actual drag once
                // long-press dragging is enabled in edit mode.
                longClickPosition = position;
            }

            @Override
            public void onOutSideClick() {
                // A tap outside the items closes the panels, except while the camera menu is open.
                if (cameraHelper==null || !cameraHelper.isMenuShown()) {
                    hidePanels();
                }
            }
        }));


        // Drag handling for reordering devices in edit mode.
        itemTouchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Each move step swaps the data first and then notifies the adapter, so list and
                // grid stay in the same order. The latest target is remembered for the save check.
                dragTargetPosition = target.getAdapterPosition();
                GatherUtil.moveItem(roomDevices, source.getAdapterPosition(), dragTargetPosition);
                deviceAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // State 0 is ItemTouchHelper's idle state, reached when the drag ends. The order
                // is saved only if the item ended somewhere other than where the long press began;
                // for example, a press at 2 and a drop at 2 saves nothing.
                if (actionState == 0) {
                    if (longClickPosition != dragTargetPosition) {
                        DeviceUtils.saveDeviceOrder(roomDevices);
                    }
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallBack);
        itemTouchHelper.attachToRecyclerView(roomDeviceList);
        roomBgLayout.setOnClickListener(this);
        devSetLayout.setOnClickListener(this);

        // Users who are not the home's admin cannot see the edit toggle or the add button.
        if (GlobalData.currentHome != null) {
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                devSetLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            }
        }
        // Loaded last, once roomPicNames and roomBgLayout are both set.
        loadRoomBackground();
    }

    /**
     * Does nothing without a room or while the activity is missing or finishing. Otherwise it
     * builds an android.resource URI to a drawable named from roomPicNames and the picture id.
     */
    private void loadRoomBackground() {
        if ((roomInfo != null) && (activity != null) && !activity.isFinishing()) {
            StringBuilder builder = new StringBuilder();
            // Picture id ranges: below 100 the id is a direct index into roomPicNames. From 100 to
            // 199 the index is id - 100 and the full id is added to the resource name. Other ids
            // use id - 200 the same way, so 150 gives roomPicNames[50] followed by "150".
            if (roomInfo.mPicId < 100) {
                builder.append("android.resource://").append(activity.getPackageName()).append("/drawable/");
                builder.append(roomPicNames[roomInfo.mPicId]);
            } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
                builder.append("android.resource://").append(activity.getPackageName()).append("/drawable/");
                builder.append(roomPicNames[roomInfo.mPicId - 100]).append(roomInfo.mPicId);
            } else {
                builder.append("android.resource://").append(activity.getPackageName()).append("/drawable/");
                builder.append(roomPicNames[roomInfo.mPicId - 200]).append(roomInfo.mPicId);
            }
            // The image is loaded into a plain target and set as the layout's background, because
            // roomBgLayout is not an ImageView.
            Glide.with(this).load(builder.toString()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    roomBgLayout.setBackground(resource);
                }
            });
        }
    }

    @Override
    public void initData() {
    }

    /**
     * An active camera monitor is closed first, without force, so a full-screen preview stays. A
     * null room only clears the preview and keeps the old background and list.
     */
    public void setRoom(RoomInfo roomInfo) {
        if (cameraHelper != null) {
            if (cameraHelper.isMonitorActive()) {
                hideCamera(false);
            }
        }
        this.roomInfo = roomInfo;
        if (roomInfo != null) {
            loadRoomBackground();
            refreshDeviceList(true, false, "");
        }
    }

    /**
     * Leaves edit mode the same way the edit toggle in onClick does, and does nothing when edit
     * mode is already off.
     */
    public void resetEditStatus() {
        Log.e("RoomInfoFragment", "resetEditStatus-----------");
        if (editMode) {
            editMode = false;
            setText.setText(R.string.text_edit);
            itemTouchCallBack.setLongPressDragEnabled(false);
            viewPager.setScanScroll(true);
            deviceAdapter.setEdit(editMode);
        }
    }

    /**
     * Notifies the controller with onOperateSuccess and then drops it, so a later
     * forwardRemoteIntent is ignored.
     */
    public void releaseRemoteHelper() {
        if (remoteKeyHelper != null) {
            remoteKeyHelper.onOperateSuccess();
            remoteKeyHelper = null;
        }
    }

    /**
     * The helper reference stays non-null after release, so the next camera tap reuses the same
     * helper.
     */
    public void releaseCameraHelper() {
        if (cameraHelper != null) {
            cameraHelper.release();
        }
    }


    /**
     * A single handler for every clickable view in this fragment, including the camera views
     * registered through the camera helper and the panel buttons.
     */
    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.add_btn) {
            startActivity(new Intent(activity, AddRoomControlBtnActivity.class));
        } else if (view.getId() == R.id.rl_room_bg_monitor) {
            // A tap on the background closes the panels only once a camera helper exists and its
            // touchMoved flag is false.
            if (cameraHelper != null) {
                if (!cameraHelper.touchMoved) {
                    hidePanels();
                }
            }


        } else if (view.getId() == R.id.ll_room_dev_set) {
            // Leaving edit mode restores pager swiping and turns dragging off. Entering it first
            // closes a non-full-screen preview and any open panel.
            if (editMode) {
                editMode = false;
                setText.setText(R.string.text_edit);
                itemTouchCallBack.setLongPressDragEnabled(false);
                viewPager.setScanScroll(true);
            } else {
                hideCameraIfNeeded(false);
                hidePanels();
                editMode = true;
                setText.setText(R.string.text_finish);
                itemTouchCallBack.setLongPressDragEnabled(true);
                viewPager.setScanScroll(false);
            }
            deviceAdapter.setEdit(editMode);
            if (editMode) {
                // The edit guide appears only the first time edit mode is opened and the grid has
                // a first tile to point at. It is delayed by 600 ms, and the preference is cleared
                // inside the runnable.
                if (roomDevices.size() > 0 && roomDeviceList.getChildAt(0) != null) {
                    if (SharePrefUtil.getBoolean(activity, "room_dev_edit_first", true)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharePrefUtil.putBoolean(activity, "room_dev_edit_first", false);
                                GuideViewUtils.showRoomDevEditGuide(activity, roomDeviceList.getChildAt(0));
                            }
                        }, 600);
                    }
                }
            }
        } else if (view.getId() == R.id.close_tip) {
            // Restores the temperature and humidity layout, but only when the room has a reading
            // or an online device.
            if (hasDeviceFlag)
                temHumLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.close_cam) {
            hideCamera(true);
        } else if (view.getId() == R.id.showPhotos_head) {
            if (cameraHelper != null) {
                cameraHelper.disconnectCamera();
            }
        } else if (view.getId() == R.id.takePhotos_head) {
            if (cameraHelper != null) {
                cameraHelper.capturePhoto(RoomInfoFragment.this);
            }
        } else if (view.getId() == R.id.camera_full) {
            if (cameraHelper != null) {
                cameraHelper.openLiveView(RoomInfoFragment.this);
            }
        } else if (view.getId() == R.id.camera_ctr) {
            if (cameraHelper != null) {
                cameraHelper.initControlPanel();
                cameraHelper.toggleMenu();
            }
        } else if (view.getId() == R.id.hideControlIv) {
            if (cameraHelper != null) {
                cameraHelper.toggleMenu();
            }
        } else if (view.getId() == R.id.setting) {
            if (cameraHelper != null)
                cameraHelper.onHostPause();
        } else if (view.getId() == R.id.link1) {
            fb1ControlPending = true;
            DeviceUtils.highlightTabTemporarily(view, labelLink1, iconLink1);
            // The returned controller is kept so forwardRemoteIntent and releaseRemoteHelper can reach
            // it later.
            remoteKeyHelper = DeviceUtils.onQuickKeyClick(activity, quickList, acPanelState, 1);
        } else if (view.getId() == R.id.link2) {
            fb1ControlPending = true;
            DeviceUtils.highlightTabTemporarily(view, labelLink2, iconLink2);
            remoteKeyHelper = DeviceUtils.onQuickKeyClick(activity, quickList, acPanelState, 2);
        } else if (view.getId() == R.id.link3) {
            fb1ControlPending = true;
            DeviceUtils.highlightTabTemporarily(view, labelLink3, iconLink3);
            remoteKeyHelper = DeviceUtils.onQuickKeyClick(activity, quickList, acPanelState, 3);
        } else if (view.getId() == R.id.link4) {
            fb1ControlPending = true;
            DeviceUtils.highlightTabTemporarily(view, labelLink4, iconLink4);
            remoteKeyHelper = DeviceUtils.onQuickKeyClick(activity, quickList, acPanelState, 4);
        } else if (view.getId() == R.id.link5) {
            DeviceUtils.openDeviceDetail(activity, editMode);
        } else if (view.getId() == R.id.btn_open) {
            // These three buttons send the fixed values 0, 240 and 100 through controlCurtain
            // instead of the seek bar's progress.
            controlCurtain(0);
        } else if (view.getId() == R.id.btn_stop) {
            controlCurtain(240);
        } else if (view.getId() == R.id.btn_close) {
            controlCurtain(100);
        } else if (view.getId() == R.id.btn_light_switch) {
            // Reads the dimmer's current level and builds the command from it. The second argument
            // is true when the level is 0 and false otherwise, and the last recorded progress is
            // the level sent.
            LightSwitchState switchState;
            SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (stateInfo.mCurLight == 0) {
                switchState = new LightSwitchState(true, true, curtainProgressValue);
            } else {
                switchState = new LightSwitchState(true, false, curtainProgressValue);
            }
            GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, switchState);
        } else if (view.getId() == R.id.curtian_detail) {
            DeviceUtils.openDeviceDetail(activity, editMode);
        } else if (view.getId() == R.id.voiceButton) {
            if (cameraHelper != null) {
                cameraHelper.toggleTalk(RoomInfoFragment.this);
            }
        } else if (view.getId() == R.id.soundButton) {
            if (cameraHelper != null) {
                cameraHelper.toggleSound();
            }
        }
    }

    /**
     * The host passes activity results here so the last quick-key controller can handle them;
     * without a controller the result is dropped.
     */
    public void forwardRemoteIntent(Intent data) {
        if (remoteKeyHelper != null) {
            remoteKeyHelper.onStudyResult(data);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 leaves full screen first. The following hideCameraIfNeeded then
        // no longer stops at the full-screen check and can close the preview.
        if (requestCode == 1 && resultCode == 2) {
            if (null != cameraHelper) {
                cameraHelper.setFullScreen(false);
            }
            hideCameraIfNeeded(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With force set, pausing also closes any open panel after the non-full-screen preview is
        // hidden.
        hideCameraIfNeeded(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // pauseCamera is called once, and a second time when the first call returns false.
        if (null != cameraHelper && !cameraHelper.pauseCamera()) {
            cameraHelper.pauseCamera();
        } else if (!getUserVisibleHint()) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != cameraHelper) {
            // The camera resumes with the current visibility hint.
            cameraHelper.resumeCamera(getUserVisibleHint());
        }
    }

    /**
     * Re-checks admin rights for the current home and shows or hides the edit toggle and add
     * button to match. The devSetLayout null check covers calls made before initView.
     */
    public void updateAdminControls() {
        if (devSetLayout != null) {
            if (GlobalData.currentHome != null) {
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    if (devSetLayout.getVisibility() == View.GONE) {
                        devSetLayout.setVisibility(View.VISIBLE);
                    }
                    if (addButton.getVisibility() == View.GONE) {
                        addButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (devSetLayout.getVisibility() == View.VISIBLE) {
                        devSetLayout.setVisibility(View.GONE);
                    }
                    if (addButton.getVisibility() == View.VISIBLE) {
                        addButton.setVisibility(View.GONE);
                    }
                }
            }

        }
    }


    /**
     * Sets layout visibility from hasDeviceFlag, shows "--" placeholders, then fills in the room's
     * reading when a home and room exist.
     */
    public void refreshTempHum() {
        if (hasDeviceFlag) {
            if (cameraHelper == null || !cameraHelper.isMonitorActive()) {
                temHumLayout.setVisibility(View.VISIBLE);
            }
        } else {
            temHumLayout.setVisibility(View.GONE);
        }
        humText.setText("--");
        tempText.setText("--");
        if (GlobalData.currentHome == null || roomInfo == null) {
            return;
        }
        TempAndHumInfo tempAndHumInfo = GlobalData.soLib.roomHandle.getRoomTempAndHum(GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
        // Humidity is turned into a Float, so a value of 45 displays as "45.0".
        humText.setText("" + Float.valueOf(tempAndHumInfo.mHumidity));

        // TEM_UNIT equal to 0 means Celsius, and any other value means Fahrenheit. The temperature
        // is stored in tenths, so 235 shows as 23.5 ℃ and is converted from that value for ℉.
        if (SharePrefUtil.getInt(activity, "TEM_UNIT", 0) == 0) {
            tempText.setText("" + tempAndHumInfo.mTemperatureTen / 10f);
            tempUnitText.setText("℃");
        } else {
            tempText.setText("" + HomeUtils.toFahrenheitString(tempAndHumInfo.mTemperatureTen / 10f));
            tempUnitText.setText("℉");
        }
        // Any nonzero reading marks the room as having a device, even without an online hub. The
        // layout stays hidden while the camera monitor is active.
        if (tempAndHumInfo.mTemperatureTen != 0 || tempAndHumInfo.mHumidity != 0) {
            hasDeviceFlag = true;
            if (cameraHelper == null || !cameraHelper.isMonitorActive()) {
                temHumLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isInitAll reloads the room's devices, skipping UNKNOWN types, and recomputes hasDeviceFlag
     * from their online state. Without it the list is kept, but hasDeviceFlag still starts at
     * false and only refreshTempHum can set it again. clearPicMod with uid registers a matching
     * camera.
     */
    public void refreshDeviceList(boolean isInitAll, boolean clearPicMod, String uid) {
        hasDeviceFlag = false;
        if (isInitAll) {
            roomDevices.clear();
            if (GlobalData.currentHome != null && roomInfo != null) {
                List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListByRoom(GlobalData.currentHome.mHomeId, roomInfo.mRoomId);
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    if (deviceInfo.mMainType != DeviceMainType.UNKNOWN) {
                        roomDevices.add(deviceInfo);
                    }
                }
            }
            for (DeviceInfo deviceInfo : roomDevices) {
                switch (deviceInfo.mMainType) {
                    case SYLAREX:
                        // Only the three hub subtypes are checked here. Their state counts as
                        // online when it is LOCAL or REMOTE.
                        switch (GlDevType.values()[deviceInfo.mSubType]) {
                            case THINKER:
                            case THINKER_MINI:
                            case THINKER_PRO:
                                DevConnectState connectState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mState;
                                if (connectState == DevConnectState.LOCAL || connectState == DevConnectState.REMOTE) {
                                    hasDeviceFlag = true;
                                }
                                break;
                            default:
                                break;

                        }
                        break;
                    case SLAVE:
                        // Among slaves, only RELAY_BETTER counts, and only while online either
                        // locally or remotely.
                        switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                            case RELAY_BETTER:
                                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (slaveStateInfo.mOnline == DevConnectState.LOCAL || slaveStateInfo.mOnline == DevConnectState.REMOTE) {
                                    hasDeviceFlag = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

        }
        // Only the first device whose camera uid equals uid and whose subtype is 0 is added to
        // GlobalData.cameras; the break stops after that match.
        if (clearPicMod) {
            for (DeviceInfo device : roomDevices) {
                if (device.mCamUid.equals(uid) && device.mSubType == 0) {
                    CameraDevice camera = new CameraDevice(device.mName, device.mCamUid, device.mCamAcc,
                            device.mCamPwd);
                    GlobalData.cameras.add(camera);
                    break;
                }
            }
        }
        // The adapter is still null during the first call from initView.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        // Every refresh ends by reloading temperature and humidity, which can set hasDeviceFlag to
        // true again.
        refreshTempHum();
    }

    /**
     * 隐藏摄像机
     */
    private void hideCamera(boolean forceHide) {
        // A full-screen preview is left untouched unless forceHide is set, and then nothing else
        // runs. Otherwise the helper is released and the temperature layout is restored. The tile
        // marking is cleared only if no panel still uses it.
        if (cameraHelper != null) {
            if (!cameraHelper.isFullScreen() || forceHide) {
                cameraHelper.release();
            } else {
                return;
            }
        }
        if (hasDeviceFlag) {
            temHumLayout.setVisibility(View.VISIBLE);
        }
        if (!curtainPanelShown && !quickPanelShown) {
            deviceAdapter.clearClick();
        }
    }

    /**
     * A full-screen preview blocks everything here, including closing panels, even when force is
     * true. An active monitor is closed without force, and force then also closes the panels.
     */
    public void hideCameraIfNeeded(boolean force) {
        if (cameraHelper != null) {
            if (cameraHelper.isFullScreen()) {
                return;
            }
            if (cameraHelper.isMonitorActive()) {
                hideCamera(false);
            }
        }
        if (force) {
            hidePanels();
        }
    }

    /**
     * Sends value to the device in editHost. An offline device gets a toast, but the command is
     * still sent. Dimmer slaves receive it as a light level and other slaves as a curtain command.
     */
    private void controlCurtain(int state) {
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, state);
                break;
            case SLAVE:
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_offline, 500);
                }
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    LightSwitchState switchState = new LightSwitchState(false, true, state);
                    GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, switchState);
                } else {
                    GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, state);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the camera monitor controls, inflates or shows the quick panel, and closes the curtain
     * panel if it is open. It then builds the buttons from quickList and marks the tapped tile.
     */
    private void showQuickLayout(int position) {
        if (cameraHelper != null) {
            cameraHelper.hideMonitorControls();
        }
        if (quickButtonStub == null) {
            initQuickButtons();
        } else {
            quickButtonStub.setVisibility(View.VISIBLE);
        }
        if (curtainPanelShown) {
            curtainPanelShown = false;
            curtainStub.setVisibility(View.GONE);
        }
        quickPanelShown = true;
        DeviceUtils.showQuickBtn(quickList, link2Layout, link3Layout, link4Layout, iconLink1, iconLink2, iconLink3, iconLink4, labelLink1, labelLink2, labelLink3, labelLink4, showAirLayout, modelImage, showAirText);
        deviceAdapter.setClickPosition(position);
    }

    /**
     * Panel contents are refreshed only while a panel is open and editHost is set. Every path,
     * including the two early returns, ends with a list refresh that does not reload, so the grid
     * rebinds with new states.
     */
    public void onDeviceStateChanged(int deviceId) {
        if (quickPanelShown || curtainPanelShown) {
            if (GlobalData.editHost != null) {
                if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                    // cases are ordinal values of the device type
                    switch (GlDevType.values()[GlobalData.editHost.mSubType].ordinal()) {
                        // values()[i].ordinal() equals i, so this switch compares the raw subtype
                        // number itself.
                        case 12:
                            int curtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            // The values 240 and 250 are not copied into the seek bar, so the bar
                            // keeps its previous position when either arrives.
                            if (curtainState != 240 && curtainState != 250) {
                                curtainSeekBar.setProgress(curtainState);
                            }
                            break;
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            DeviceUtils.showQuickBtn(quickList, link2Layout, link3Layout, link4Layout, iconLink1, iconLink2, iconLink3, iconLink4, labelLink1, labelLink2, labelLink3, labelLink4, showAirLayout, modelImage, showAirText);
                            break;
                        default:
                            break;
                    }
                } else {
                    SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    // cases are ordinal values of the slave type
                    switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
                        case 21:
                            Log.e("RoomInfoFragment", "refreshQuickLayout: stateInfo.mCurtainState = " + stateInfo.mCurtainState);
                            int curtainState = stateInfo.mCurtainState;
                            if (curtainState != 240 && curtainState != 250) {
                                curtainSeekBar.setProgress(curtainState);
                            }
                            // These two slave cases return after refreshing, which skips the
                            // quick-button rebuild below.
                            refreshDeviceList(false, false, "");
                            return;
                        case 11:
                            curtainSeekBar.setProgress(stateInfo.mCurLight);
                            if (stateInfo.mCurLight == 0) {
                                lightSwitchButton.setBackgroundResource(R.drawable.ui_icon_light_off_normal);
                            } else {
                                lightSwitchButton.setBackgroundResource(R.drawable.ui_icon_light_on_select);
                            }
                            refreshDeviceList(false, false, "");
                            return;
                        case 2:
                        case 3:
                        case 7:
                        case 8:
                        case 9:
                        case 15:
                        case 16:
                        case 17:
                            // The success toast appears only when the change is for the device in
                            // editHost and a quick key was pressed and not yet confirmed. Clearing
                            // the flag stops a repeat toast for the same press.
                            if (GlobalData.editHost != null && GlobalData.editHost.mDeviceId == deviceId && fb1ControlPending) {
                                Log.e("RoomInfoFragment", "fb1 control success!!!!!!!!!!!!!!!!!!!!!");
                                fb1ControlPending = false;
                                ToastUtils.show(activity, R.string.text_control_suecceed, 500);
                            }
                            break;
                        default:
                            break;
                    }
                    // Rebuilds the quick buttons for every remaining slave type, so their icons
                    // follow the new state.
                    DeviceUtils.showQuickBtn(quickList, link2Layout, link3Layout, link4Layout, iconLink1, iconLink2, iconLink3, iconLink4, labelLink1, labelLink2, labelLink3, labelLink4, showAirLayout, modelImage, showAirText);
                }
            }
        }
        refreshDeviceList(false, false, "");
    }

    /**
     * The pager moves this hint between pages. Panels close only when the page goes from visible
     * to hidden, and the first call does nothing because wasVisible starts false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (wasVisible && !isVisible) {
            hidePanels();
        }
        wasVisible = isVisible;
    }
}
