/*
 * Lets the user step through candidate remote code sets for a chosen brand, fire test keys at the
 * device, and then bind or register the set that works. initModel picks the source: with cloudIr
 * set, loadBrandModes fetches code sets from a network task and setupView builds the screen;
 * otherwise the model's comma-separated mode list is resolved through IrLibDatabase. onClick
 * routes presses to sendKeyCode in cloud mode or to sendTvStbCode and sendTestIrCode locally, each
 * ending in thinkerSendButtonCode with ids held in GlobalData. currentIndex and maxIndex are
 * shared by the step buttons, the title text and rightClick, which hands the current set to
 * bindOrSend.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.been.RemoteMode;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.DefaultKeyEventTask;
import com.sylarex.newthinker.remotecontrol.task.BrandModelListTask;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.utils.IrLibDatabase;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the constructor with arguments; when Android rebuilds a fragment it
 * uses the no-argument constructor, so handler, hideTask, bindMode and cloudIr then keep their
 * field defaults.
 */
@SuppressLint("ValidFragment")
public class TestCodeFragment extends BaseFragment implements CommonToolbar.RightListener {

    /**
     * Used only in bind mode, to run hideTask three seconds after the update request is sent.
     */
    private Handler handler;
    /**
     * Two alternative panels; the layout switch hides both and then shows exactly the one matching
     * the device type.
     */
    private LinearLayout tvStbLayout, acLayout;
    /**
     * Points at whichever of the two panels the layout switch made visible.
     */
    private LinearLayout currentLayout = null;
    /**
     * titleView aliases acTitle or tvStbTitle, so title updates in onClick reach the visible panel
     * without knowing which one it is.
     */
    private TextView acTitle, tvStbTitle, titleView = null;
    /**
     * prevButtonView aliases the previous button of the visible panel; onClick accepts either id
     * because both panels share the same handling.
     */
    private TextView acPrevText, tvPrevText, prevButtonView = null;
    /**
     * nextButtonView aliases the next button of the visible panel, mirroring prevButtonView.
     */
    private TextView acNextText, tvNextText, nextButtonView = null;
    /**
     * Set from the device type in the layout switch; in the shown code it is read only by the log
     * line in rightClick.
     */
    private String remoteTypeName = "";
    private Button powerButton, muteButton, upButton, downButton, leftButton, rightButton, okButton,
            avtvButton, testButton;
    /**
     * Created in createView and used only by the local, non-cloud path to look up model and format
     * rows.
     */
    private IrLibDatabase remoteDataLoader;
    /**
     * Posted on handler 3000 ms after a bind request is sent.
     */
    private NetTimeoutNotifier hideTask;
    /**
     * Model row for the current local code set; sendTestIrCode replaces it on every step,
     * sendTvStbCode reads its key file and key sequence, and rightClick binds its m_keyfile.
     */
    private ModelTableData modelData = new ModelTableData();
    /**
     * Indexes modeIds in local mode or remoteModes in cloud mode; the step buttons keep it within
     * 0..maxIndex.
     */
    public int currentIndex;
    /**
     * maxIndex is the list size minus one; remoteType holds a LibRemoteType ordinal compared
     * against in every key branch.
     */
    private int maxIndex, remoteType;
    private String modelName;
    private AddRemoteControlActivity activity;
    /**
     * Mode codes from the SortModel's comma-separated list, one per step position.
     */
    private String[] modeIds;
    /**
     * Format row paired with modelData, loaded through modelData.m_format_id; its format_string
     * and crv3 feed sendTvStbCode.
     */
    private FormatsTableData formatData = new FormatsTableData();
    /**
     * Cloud code sets filled by loadBrandModes; each entry's kfid is what key sends and rightClick
     * use.
     */
    private List<RemoteMode> remoteModes = new ArrayList<>();
    /**
     * Chooses in bindOrSend between sending an update request for an existing sub-device and
     * opening the bind screen.
     */
    private boolean bindMode = false;
    /**
     * Copied once from GlobalData in the three-argument constructor; with the no-argument
     * constructor it stays false and the local database path is taken.
     */
    private boolean cloudIr = false;
    private CommonToolbar toolbar;

    /**
     * Leaves handler, hideTask and bindMode unset and cloudIr false.
     */
    public TestCodeFragment() {}

    /**
     * Reads the cloud flag at construction time, so a later change to GlobalData.CLOUD_IR_IS_2019
     * does not affect this instance.
     */
    public TestCodeFragment(Handler h, NetTimeoutNotifier t, boolean bindMode) {
        handler = h;
        hideTask = t;
        this.bindMode = bindMode;
        cloudIr = GlobalData.CLOUD_IR_IS_2019;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The cast requires the host to be AddRemoteControlActivity; any other host throws
        // ClassCastException here, and devType plus string lookups later rely on it.
        remoteDataLoader = new IrLibDatabase(getActivity());
        activity = (AddRemoteControlActivity) getActivity();
        // Inflated with a null root, so the layout's own root attributes are used without a
        // parent.
        return inflater.inflate(R.layout.test_code, null);
    }

    @Override
    protected void initView(View rootView) {
        // Registers this fragment so the toolbar's right action calls rightClick.
        toolbar = (CommonToolbar) rootView.findViewById(R.id.text_title);
        toolbar.setRightClick(this);
    }

    /**
     * Left empty; widgets are bound and data loaded in initModel, which the host calls once a
     * model is chosen.
     */
    @Override
    public void initData() {

    }

    /**
     * Binds all widgets from rootView, so it must run after the view is created; in cloud mode it
     * only starts the network load and leaves listener wiring to setupView.
     */
    void initModel(SortModel model, int type) {
        remoteType = type;
        tvStbLayout = (LinearLayout) rootView.findViewById(R.id.layout_tv_stb);
        acLayout = (LinearLayout) rootView.findViewById(R.id.layout_ac);
        acTitle = (TextView) rootView.findViewById(R.id.test_title);
        tvStbTitle = (TextView) rootView.findViewById(R.id.test_title1);
        acPrevText = (TextView) rootView.findViewById(R.id.btn_previous);
        tvPrevText = (TextView) rootView.findViewById(R.id.btn_previous1);
        acNextText = (TextView) rootView.findViewById(R.id.btn_next);
        tvNextText = (TextView) rootView.findViewById(R.id.btn_next1);
        powerButton = (Button) rootView.findViewById(R.id.btn_sw);
        muteButton = (Button) rootView.findViewById(R.id.btn_mute);
        upButton = (Button) rootView.findViewById(R.id.btn_up);
        downButton = (Button) rootView.findViewById(R.id.btn_down);
        leftButton = (Button) rootView.findViewById(R.id.btn_left);
        rightButton = (Button) rootView.findViewById(R.id.btn_right);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        avtvButton = (Button) rootView.findViewById(R.id.btn_avtv);
        testButton = (Button) rootView.findViewById(R.id.button_test);
        // For IPTV the mute button shows a home icon, matching the cloud branch of onClick that
        // sends IPTV_HOME for that button.
        if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
            rootView.findViewById(R.id.btn_mute).setBackgroundResource(R.drawable.ilib_btn_tv_home);
        }
        modelName = model.getName();
        // The cloud branch returns before any listener is set; buttons stay inert until the brand
        // list arrives and setupView runs.
        if (cloudIr) {
            loadBrandModes(model);
        } else {
            // Example: "12,40,7" gives three codes, currentIndex 0 and maxIndex 2. An empty list
            // still splits to one empty entry, so the length check only rejects strings made only
            // of commas, which split to nothing.
            modeIds = model.getModeList().split(",");
            if (modeIds.length > 0) {
                currentIndex = 0;
                maxIndex = modeIds.length - 1;
                String cc = modeIds[currentIndex];
                Log.e("TestCodeFragment", "cc:" + modeIds[currentIndex] + " name:" + model.getName());
                // Loads the first model and its format up front so sendTvStbCode has data before
                // the user steps or presses test.
                modelData = remoteDataLoader.getModelByCode(cc, remoteType);
                int format_id = modelData.m_format_id;
                formatData = remoteDataLoader.getFormat(format_id, remoteType);
                // Both panels are hidden first so that only the one chosen below ends up visible.
                tvStbLayout.setVisibility(View.GONE);
                acLayout.setVisibility(View.GONE);


                // Chooses the panel, title and step views by device type; TV shows the AV/TV
                // button and STB hides it.
                switch (activity.devType) {
                    case AirCondition:
                        currentLayout = acLayout;
                        titleView = acTitle;
                        prevButtonView = acPrevText;
                        nextButtonView = acNextText;
                        currentLayout.setVisibility(View.VISIBLE);
                        remoteTypeName = activity.getString(R.string.text_ac);
                        break;
                    case TV:
                        currentLayout = tvStbLayout;
                        titleView = tvStbTitle;
                        prevButtonView = tvPrevText;
                        nextButtonView = tvNextText;
                        currentLayout.setVisibility(View.VISIBLE);
                        avtvButton.setVisibility(View.VISIBLE);
                        remoteTypeName = activity.getString(R.string.text_tv);
                        break;
                    case STB:
                        currentLayout = tvStbLayout;
                        titleView = tvStbTitle;
                        prevButtonView = tvPrevText;
                        nextButtonView = tvNextText;
                        currentLayout.setVisibility(View.VISIBLE);
                        avtvButton.setVisibility(View.GONE);
                        remoteTypeName = activity.getString(R.string.text_stb);
                        break;
                    default:
                        break;
                }
                // The name and position are joined with no separator, e.g. model "ABC" at index 0
                // of 3 gives "ABC1/3"; Locale.ENGLISH keeps the digits ASCII.
                String str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                titleView.setText(str);
                // Every key and step view routes to onClick, which tells them apart by view id.
                testButton.setOnClickListener(this);
                avtvButton.setOnClickListener(this);
                powerButton.setOnClickListener(this);
                muteButton.setOnClickListener(this);
                upButton.setOnClickListener(this);
                downButton.setOnClickListener(this);
                leftButton.setOnClickListener(this);
                rightButton.setOnClickListener(this);
                okButton.setOnClickListener(this);
                prevButtonView.setOnClickListener(this);
                nextButtonView.setOnClickListener(this);
            }
        }
    }

    /**
     * Hands the current code set to bindOrSend; cloud mode uses the selected kfid and local mode
     * the key file of the last loaded model.
     */
    @Override
    public void rightClick() {
        Log.e("BindDevice2ComUse", "rightClick: " + remoteTypeName);
        if (cloudIr) {
            // Returns quietly when the cloud list is empty, which is the case before the response
            // arrives or after an empty one.
            if (remoteModes.isEmpty()) {
                return;
            }
            // Integer.valueOf throws NumberFormatException if the kfid from the server is not a
            // decimal integer.
            bindOrSend(remoteType, Integer.valueOf(remoteModes.get(currentIndex).kfid), modelName);
        } else {
            // modelData follows currentIndex because each step reloads it through sendTestIrCode.
            bindOrSend(remoteType, modelData.m_keyfile, modelName);
        }

    }

    /**
     * Two parallel switches: the cloud branch sends the current kfid plus a key ordinal, the local
     * branch builds codes from the database rows for the current mode.
     */
    @Override
    public void onClick(View view) {
        if (cloudIr) {
            switch (view.getId()) {
                // The test button sends key code 0 for the current set rather than a specific key.
                case R.id.button_test:
                    sendKeyCode(remoteModes.get(currentIndex).kfid, 0);
                    break;
                case R.id.btn_avtv:
                    // AV/TV exists only for TV; other types ignore the press.
                    if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;
                case R.id.btn_sw:
                    // Power maps to STB_WAIT, TV_POWER or IPTV_POWER; for air conditioners none
                    // match, so only the test and step buttons send anything in that case.
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_WAIT
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_POWER
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_POWER
                                .ordinal());
                    }

                    break;
                case R.id.btn_mute:
                    // For IPTV this button sends IPTV_HOME, matching the icon swapped in
                    // initModel.
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_MUTE
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_MUTE
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_HOME
                                .ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_UP
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_UP
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_UP
                                .ordinal());
                    }
                    break;
                case R.id.btn_down:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_DOWN
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DOWN
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_DOWN
                                .ordinal());
                    }

                    break;
                case R.id.btn_left:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_LEFT
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_LEFT
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_LEFT
                                .ordinal());
                    }

                    break;
                case R.id.btn_right:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_RIGHT
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_RIGHT
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_RIGHT
                                .ordinal());
                    }

                    break;
                // On TV the OK button sends TV_DONE.
                case R.id.btn_ok:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_OK
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DONE
                                .ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendKeyCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_OK
                                .ordinal());
                    }

                    break;
                // At index 0 the index stays put, yet the code is still resent and the title
                // rewritten, so pressing previous on "ABC1/3" resends set 1.
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    sendKeyCode(remoteModes.get(currentIndex).kfid, 0);
                    String str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    titleView.setText(str);
                    break;
                // At maxIndex the index stays put and the last set is resent; e.g. on "ABC3/3"
                // next resends set 3.
                case R.id.btn_next:
                case R.id.btn_next1:
                    if (currentIndex < maxIndex) {
                        currentIndex++;
                    }
                    sendKeyCode(remoteModes.get(currentIndex).kfid, 0);
                    str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    titleView.setText(str);
                    break;
            }
        } else {
            // Key buttons here handle only STB and TV types; for any other type they send nothing.
            switch (view.getId()) {
                case R.id.button_test:
                    // Sends the current mode's format data as a whole through sendTestIrCode
                    // instead of a single key.
                    sendTestIrCode(modeIds[currentIndex]);
                    break;
                case R.id.btn_avtv:
                    if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;
                case R.id.btn_sw:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_WAIT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_POWER.ordinal());
                    }

                    break;
                case R.id.btn_mute:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_MUTE.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_MUTE.ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_UP.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_UP.ordinal());
                    }
                    break;
                case R.id.btn_down:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_DOWN.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_DOWN.ordinal());
                    }

                    break;
                case R.id.btn_left:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_LEFT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_LEFT.ordinal());
                    }

                    break;
                case R.id.btn_right:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_RIGHT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_RIGHT.ordinal());
                    }

                    break;
                case R.id.btn_ok:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTvStbCode(DbStbKeyType.STB_OK.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTvStbCode(DbTvKeyType.TV_DONE.ordinal());
                    }

                    break;
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    // Clamped at 0, then sendTestIrCode reloads modelData and formatData for the
                    // new position before the title is rewritten.
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    String str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    sendTestIrCode(modeIds[currentIndex]);
                    titleView.setText(str);
                    break;
                case R.id.btn_next:
                case R.id.btn_next1:
                    // Clamped at maxIndex; the reload in sendTestIrCode keeps later key presses
                    // and rightClick on this same set.
                    if (currentIndex < maxIndex) {
                        currentIndex++;
                    }
                    sendTestIrCode(modeIds[currentIndex]);
                    str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    titleView.setText(str);
                    break;
            }
        }
    }

    /**
     * Reloads modelData and formatData for the given mode code, so sendTvStbCode and rightClick
     * afterwards use this set, then sends the parsed format string to the device.
     */
    private void sendTestIrCode(String str) {
        modelData = new ModelTableData();
        modelData = remoteDataLoader.getModelByCode(str, remoteType);
        Log.e("TestCodeFragment", "sendTestIrCode!!!!!!!!!!!!!!!!!!!! fileId:" + modelData.m_keyfile);
        int format_id = modelData.m_format_id;
        formatData = new FormatsTableData();
        formatData = remoteDataLoader.getFormat(format_id, remoteType);
        // The sub id is cast to byte, keeping only its low eight bits; e.g. 300 becomes 44.
        byte[] codecData = LibRcCodeUtil.parseCodecData(formatData.format_string, (byte) GlobalData.addSlaveHost
                .mSubId);
        Log.e("TestCodeFragment", "GlobalData.addSlaveHost.mSubId = " + GlobalData.addSlaveHost
                .mSubId
                + " ; GlobalData.addSlaveHost.mName = " + GlobalData.addSlaveHost.mName + " ; codecData =" + codecData);
        // Sends to the current home and the device stored in GlobalData.addDevThinker.
        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.getHomeId(),
                GlobalData.addDevThinker.mDeviceId, codecData, (byte) 41);
    }

    /**
     * Air-conditioner sets go to requestCloudIr with only the kfid, so keyCode is ignored for
     * them; other types fetch the key's data through GetKeyListAndIrDataTask in TEST mode.
     */
    private void sendKeyCode(String kfid, int keyCode) {
        if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION.ordinal()) {
            requestCloudIr(kfid);
        } else {
            GetKeyListAndIrDataTask task = new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask
                    .TaskType.TEST, remoteType,
                    keyCode, kfid, new GetKeyListAndIrDataTask.ResultCallback() {
                @Override
                public void onResult(String result) {
                    // A null or "Fail" result sends nothing and shows no message.
                    if (result != null && !TextUtils.equals(result, "Fail")) {
                        // The result is comma-separated hex, e.g. "1A,FF,03" gives bytes 0x1A,
                        // 0xFF (stored as -1) and 0x03; a token that is not hex makes parseInt
                        // throw NumberFormatException, which nothing here catches.
                        String[] split = result.split(",");
                        byte[] data = new byte[split.length];
                        for (int i = 0; i < data.length; i++) {
                            data[i] = (byte) Integer.parseInt(split[i], 16);
                        }
                        // Raw bytes are wrapped with the sub id and the "database" tag, the same
                        // wrapping sendTvStbCode applies to locally built codes.
                        byte[] codecData = LibRcCodeUtil.wrapCodecData(data, (byte) GlobalData.addSlaveHost
                                .mSubId, "database");
                        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.addDevThinker.mDeviceId,
                                codecData,
                                (byte) 41);
                    }
                }
            });
            // Runs asynchronously; the send happens later inside onResult.
            task.execute();
        }
    }

    /**
     * Fetches the key data for an air-conditioner set, reads its "irdata" string and parses it
     * like a local format string before sending.
     */
    private void requestCloudIr(String kfid) {
        DefaultKeyEventTask task = new DefaultKeyEventTask(activity, kfid, new DefaultKeyEventTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "irdata" is missing; the catch below
                        // only prints it and nothing is sent.
                        String ir = jsonObject.getString("irdata");
                        byte[] codecData = LibRcCodeUtil.parseCodecData(ir, (byte) GlobalData.addSlaveHost.mSubId);
                        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(
                                GlobalData.currentHome.getHomeId(), GlobalData.addDevThinker.mDeviceId, codecData,
                                (byte) 41);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Shows a loading indicator, requests the code sets for the model's brand, fills remoteModes
     * and then calls setupView.
     */
    private void loadBrandModes(SortModel sortModel) {
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        BrandModelListTask task = new BrandModelListTask(activity, remoteType,
                sortModel.getBrand_id(), new BrandModelListTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Dismissed first so the indicator closes on success, on failure and on a parse
                // error alike.
                SimpleHUD.dismiss();
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    try {
                        // Expects an array of objects with "id" and "bn", e.g.
                        // [{"id":"1203","bn":"X"}] gives one entry with kfid "1203".
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            Log.e("GetBrandModeListTask", "setupView: jsonArray.length() > 0");
                            // Cleared only for a non-empty array, so an empty response leaves
                            // earlier entries in place for setupView.
                            remoteModes.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RemoteMode remoteMode = new RemoteMode();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Android's getString returns a number's text, so numeric ids also
                                // land here as strings for Integer.valueOf in rightClick.
                                remoteMode.kfid = jsonObject.getString("id");
                                remoteMode.bn = jsonObject.getString("bn");
                                Log.e("GetBrandModeListTask", "bn = " + remoteMode.bn + " ; id = " + remoteMode.kfid);
                                remoteModes.add(remoteMode);
                            }
                        } else {
                            Log.e("GetBrandModeListTask", "setupView: jsonArray.length() = 0");
                        }
                        // Called for empty arrays too; setupView then does nothing when the list
                        // is empty.
                        setupView();
                    } catch (JSONException e) {
                        // A parse error part way through leaves the entries read so far in
                        // remoteModes and skips setupView.
                        e.printStackTrace();
                    }
                } else {
                    // Shown for null or "Fail" results.
                    ToastUtils.show(activity, R.string.text_request_fial);
                }
            }
        });
        task.execute();
    }

    /**
     * Cloud counterpart of the layout code in initModel, with an extra IPTV case; it restarts at
     * the first set and wires the listeners only when at least one set exists.
     */
    private void setupView() {
        Log.e("GetBrandModeListTask", "setupView: remoteModes.size() = " + remoteModes.size());
        if (remoteModes.size() > 0) {
            currentIndex = 0;
            maxIndex = remoteModes.size() - 1;
            tvStbLayout.setVisibility(View.GONE);
            acLayout.setVisibility(View.GONE);
            switch (activity.devType) {
                case AirCondition:
                    currentLayout = acLayout;
                    titleView = acTitle;
                    prevButtonView = acPrevText;
                    nextButtonView = acNextText;
                    currentLayout.setVisibility(View.VISIBLE);
                    remoteTypeName = activity.getString(R.string.text_ac);
                    break;
                case TV:
                    currentLayout = tvStbLayout;
                    titleView = tvStbTitle;
                    prevButtonView = tvPrevText;
                    nextButtonView = tvNextText;
                    currentLayout.setVisibility(View.VISIBLE);
                    avtvButton.setVisibility(View.VISIBLE);
                    remoteTypeName = activity.getString(R.string.text_tv);
                    break;
                case STB:
                    currentLayout = tvStbLayout;
                    titleView = tvStbTitle;
                    prevButtonView = tvPrevText;
                    nextButtonView = tvNextText;
                    currentLayout.setVisibility(View.VISIBLE);
                    avtvButton.setVisibility(View.GONE);
                    remoteTypeName = activity.getString(R.string.text_stb);
                    break;
                // IPTV uses the TV/STB panel without the AV/TV button.
                case IPTV:
                    currentLayout = tvStbLayout;
                    titleView = tvStbTitle;
                    prevButtonView = tvPrevText;
                    nextButtonView = tvNextText;
                    currentLayout.setVisibility(View.VISIBLE);
                    avtvButton.setVisibility(View.GONE);
                    remoteTypeName = activity.getString(R.string.text_iptv);
                    break;
                default:
                    break;
            }
            // Same title format as initModel, e.g. five sets give "ABC1/5".
            String str = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
            titleView.setText(str);
            testButton.setOnClickListener(this);
            avtvButton.setOnClickListener(this);
            powerButton.setOnClickListener(this);
            muteButton.setOnClickListener(this);
            upButton.setOnClickListener(this);
            downButton.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            prevButtonView.setOnClickListener(this);
            nextButtonView.setOnClickListener(this);
        }
    }

    /**
     * In bind mode sends an update for the bound panel with the new file id and shows a wait
     * indicator; otherwise opens BindDevice2ComUseActivity with the code set details as extras.
     */
    private void bindOrSend(int devType, int fileId, String remoteName) {
        if (bindMode) {
            // Type, sub type and name come from GlobalData.boundAcPanel, while the MD5 and sub id
            // passed last come from GlobalData.addSlaveHost.
            SubDevInfo devInfo = new SubDevInfo(GlobalData.boundAcPanel.mSubId, GlobalData.boundAcPanel.mMainType, GlobalData.boundAcPanel
                    .mSubType, 0, fileId, CarrierType.CARRIER_38, GlobalData.boundAcPanel.mName, new ArrayList<>(), GlobalData.addSlaveHost.mMd5,
                    GlobalData.addSlaveHost.mSubId);
            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE,
                    devInfo);
            SimpleHUD.showLoadingMessage(activity, getResources().getString(R.string.text_operating), true);
            // 3 * 1000 gives a 3000 ms delay before hideTask runs on handler.
            handler.postDelayed(hideTask, 3 * 1000);
        } else {
            String voiceName = remoteName;
            // For traditional Chinese the passed name is converted before it becomes the device
            // name.
            if (VoiceControlUtil.getLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
                voiceName = VoiceControlUtil.toTraditionalChinese(remoteName);
            }
            // The receiving screen reads these extras by key, so the key strings must match there.
            Intent nextView = new Intent(activity, BindDevice2ComUseActivity.class);
            nextView.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            nextView.putExtra("SUB_TYPE", devType);
            nextView.putExtra("FILE_ID", fileId);
            nextView.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            nextView.putExtra("DEV_NAME", voiceName);
            startActivity(nextView);
        }
    }

    /**
     * Builds the key code from the current formatData and modelData, which initModel or the last
     * sendTestIrCode loaded; a null result from getKeyCode sends nothing.
     */
    private void sendTvStbCode(int keyCode) {
        RCTemplate temp = new RCTemplate();
        temp.model = formatData.format_string;
        temp.rules = formatData.crv3;
        temp.file = modelData.m_keyfile;
        temp.squency = modelData.m_key_sequence;
        Log.e("TestCodeFragment", "sendTVSTBCode!!!!!!!!!!!!!!!!!!!! fileId:" + modelData.m_keyfile);
        byte[] codecData = LibRcCodeUtil.getKeyCode(activity, temp, keyCode, remoteType);
        if (codecData != null) {
            // Wrapped with the sub id and the "database" tag before sending, as in the cloud path
            // of sendKeyCode.
            byte[] sendData = LibRcCodeUtil.wrapCodecData(codecData, (byte) GlobalData.addSlaveHost
                    .mSubId, "database");
            GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId, sendData, (byte) 41);
        }
    }

}
