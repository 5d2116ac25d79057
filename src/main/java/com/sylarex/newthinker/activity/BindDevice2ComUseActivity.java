/*
 * Lets the user name a remote-controlled device and bind it to the host chosen earlier, then sends
 * the insert request and waits for the host's reply. initView reads the device description from
 * the launching intent and picks the host and device icons. It also caps the name at 24 UTF-8
 * bytes and rejects characters matched by a fixed pattern. The add button hands a SubDevInfo to
 * the native slave handle, shows a loading HUD and arms a 3.5 second timeout; onMyReceive clears
 * both when one of three broadcast replies arrives. Host, home and room come from shared
 * GlobalData fields, which must be set before this screen opens.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindDevice2ComUseActivity extends BaseActivity {
    private TextView introduceText;
    private EditText devNameInput;
    private ImageView devImage, hostImage;
    private CheckBox checkBox;
    private Button addButton;
    /**
     * Device description copied from the launching intent in initView; mainType decides which enum
     * subType is an ordinal of, DatabaseType or CustomType.
     */
    private DeviceMainType mainType;
    private int subType;
    private int fileId;
    private CarrierType carrierType;
    private String devName;
    /**
     * Posted on the shared handler when a request is sent and removed on any reply, so it runs
     * only if the host stays silent for 3500 ms.
     */
    private NetTimeoutNotifier timeoutTask;

    /**
     * Picks the host picture from GlobalData.addDevThinker. For SYLAREX hosts mSubType is a
     * GlDevType ordinal; for SLAVE hosts it is resolved through the room handle. Any type not
     * listed keeps whatever image the layout sets.
     */
    private void setHostIcon() {
        switch (GlobalData.addDevThinker.mMainType) {
            case SYLAREX:
                switch (GlDevType.values()[GlobalData.addDevThinker.mSubType]) {
                    case THINKER:
                        hostImage.setImageResource(R.drawable.room_thinker);
                        break;
                    case THINKER_PRO:
                        hostImage.setImageResource(R.drawable.add_thinker_pro_icon);
                        break;
                    case THINKER_MINI:
                        hostImage.setImageResource(R.drawable.room_thinkermini);
                        break;
                    case THINKER_485:
                        hostImage.setImageResource(R.drawable.room_thinker_485);
                        break;
                    case THINKER_MINI_86:
                        hostImage.setImageResource(R.drawable.icon_thinker_mini_86);
                        break;

                    case SMART_PI:
                        hostImage.setImageResource(R.drawable.icon_ykbmini);
                        break;
                }
                break;

            case SLAVE:
                SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.addDevThinker.mSubType);
                if (slaveType == SlaveType.RELAY_BETTER) {
                    hostImage.setImageResource(R.drawable.room_extension);
                }
                break;
        }
    }

    /**
     * Chooses the device picture from mainType and subType; the same subType number names
     * different devices under DATABASE and CUSTOM, and other main types set no image. devName must
     * already be read, because two cases compare it with localized strings.
     */
    private void setDeviceIcon() {
        DatabaseType databaseType;
        CustomType customType;
        switch (mainType) {
            case DATABASE:
                databaseType = DatabaseType.values()[subType];
                switch (databaseType) {
                    case STB:
                    case RESERVE:
                        devImage.setImageResource(R.drawable.scene_settopbox);
                        break;

                    case AC:
                        devImage.setImageResource(R.drawable.scene_air);
                        break;

                    case TV:
                        devImage.setImageResource(R.drawable.scene_tv);
                        break;

                    case IPTV:
                    case DVD:
                        devImage.setImageResource(R.drawable.iptv_bg);
                        break;

                    case FAN:
                        devImage.setImageResource(R.drawable.scene_fengshan);
                        break;

                    case PROJECTOR:
                        devImage.setImageResource(R.drawable.scene_touying);
                        break;

                    case AIR_PURIFIER:
                        devImage.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                }
                break;

            case CUSTOM:
                customType = CustomType.values()[subType];
                switch (customType) {
                    case AC:
                        devImage.setImageResource(R.drawable.scene_air);
                        break;

                    case TV:
                        devImage.setImageResource(R.drawable.scene_tv);
                        break;

                    case STB:
                        devImage.setImageResource(R.drawable.scene_settopbox);
                        break;

                    case IPTV:
                        devImage.setImageResource(R.drawable.iptv_bg);
                        break;

                    case CURTAIN:
                        devImage.setImageResource(R.drawable.scene_windowscurtain);
                        break;

                    case FAN:
                        devImage.setImageResource(R.drawable.scene_fengshan);
                        break;

                    case SOUNDBOX:
                        devImage.setImageResource(R.drawable.scene_yinxiang);
                        break;

                    case RC_LIGHT:
                        // The RC_LIGHT picture depends on the build's company type rather than on
                        // the device itself.
                        if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
                            devImage.setImageResource(R.drawable.scene_opti_switch);
                        } else {
                            devImage.setImageResource(R.drawable.scene_light);
                        }
                        break;

                    case AC_FAN:
                        devImage.setImageResource(R.drawable.scene_kongtiaoshan);
                        break;

                    case PROJECTOR:
                        devImage.setImageResource(R.drawable.scene_touying);
                        break;

                    case AIR_PURIFIER:
                        devImage.setImageResource(R.drawable.scene_jinghuaqi);
                        break;

                    case ONE_KEY:
                        // ONE_KEY first takes the generic picture and switches to the alternate
                        // one only when the name exactly equals the localized text_optilink_switch
                        // string.
                        String optiName = context.getString(R.string.text_optilink_switch);
                        devImage.setImageResource(R.drawable.scene_one_key_remote);
                        if (TextUtils.equals(devName, optiName)) {
                            devImage.setImageResource(R.drawable.scene_opti_switch);
                        }
                        break;

                    default:
                        // Every other custom type gets the generic custom picture unless the name
                        // exactly matches text_gratia_switch.
                        String name = context.getString(R.string.text_gratia_switch);
                        if (TextUtils.equals(devName, name)) {
                            devImage.setImageResource(R.drawable.scene_gratia_switch);
                        } else {
                            devImage.setImageResource(R.drawable.scene_zidingyi);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Installs two guards on the name field: a watcher that trims text past 24 UTF-8 bytes, and a
     * filter that refuses inserted text containing characters from a fixed set of ranges.
     */
    private void setupNameInput() {
        // 控制输入框输入字节数
        devNameInput.addTextChangedListener(new TextWatcher() {
            int selectionStart;
            int selectionEnd;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable editable) {
                // Remaining byte budget; a negative value means the text is over the cap. Example:
                // eight CJK characters take 3 bytes each, 24 in all, so typing a ninth gives 27
                // bytes and a lengthLimit of -3.
                int lengthLimit = 24 - editable.toString().getBytes(StandardCharsets.UTF_8).length;
                // 当前光标
                selectionStart = devNameInput.getSelectionStart();
                // 将要更改字符结束光标
                selectionEnd = devNameInput.getSelectionEnd();
                if (lengthLimit < 0) {
                    // 超过长度部分字符
                    if (selectionStart > 0) {
                        ToastUtils.show(context, R.string.text_outof_limit, 500);
                        // 删除将要更改的部分
                        editable.delete(selectionStart - 1, selectionEnd);
                        // setText fires this watcher again; in the example the text is now within
                        // the limit, so that pass changes nothing. The cursor is then moved to the
                        // end.
                        devNameInput.setText(editable);
                        devNameInput.setSelection(editable.length());
                    }
                }
            }
        });
        devNameInput.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emojiPattern = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);


            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Only the inserted chunk is checked, not the text already in the field, and a
                // match anywhere in it drops the whole chunk.
                Matcher emojiMatcher = emojiPattern.matcher(charSequence);
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input, 500);
                    // An empty result discards the insertion, while returning null keeps the input
                    // unchanged.
                    return "";
                }
                return null;
            }
        }});
    }

    @Override
    public void initView() {
        devImage = (ImageView) findViewById(R.id.devImgv);
        hostImage = (ImageView) findViewById(R.id.hostImgv);
        introduceText = (TextView) findViewById(R.id.addIntroduceTv);
        devNameInput = (EditText) findViewById(R.id.devNameEdt);
        checkBox = (CheckBox) findViewById(R.id.checkBox);

        addButton = (Button) findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);
        checkBox.setChecked(true);

        // Missing extras fall back to 0, which selects the first constant of DeviceMainType and
        // CarrierType.
        Intent intent = getIntent();
        mainType = DeviceMainType.values()[intent.getIntExtra("DEV_MAIN_TYPE", 0)];
        subType = intent.getIntExtra("SUB_TYPE", 0);
        fileId = intent.getIntExtra("FILE_ID", 0);
        carrierType = CarrierType.values()[intent.getIntExtra("CARRIER_TYPE", 0)];
        // DEV_NAME must be supplied: its length sets the cursor, and it feeds the icon choice and
        // the description text.
        devName = intent.getStringExtra("DEV_NAME");
        timeoutTask = new NetTimeoutNotifier(context);

        // Registers for the three replies to thinkerSubSetReqHost before any request can be sent,
        // so none is missed after the add button is pressed.
        IntentFilter addFilter = new IntentFilter();
        addFilter.addAction("thinkerSubSetOk");
        addFilter.addAction("thinkerSubSetFull");
        addFilter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(addFilter);
        // The name is placed before setupNameInput attaches the watcher and filter, so the
        // prefilled text is not checked against them.
        devNameInput.setText(devName);
        devNameInput.setSelection(devName.length());

        setupNameInput();
        setHostIcon();
        setDeviceIcon();
        emptyHook();
        // Fills the description with the device name and the target host's name from
        // GlobalData.addDevThinker.
        String desc = String.format(context.getString(R.string.text_bind_device_to_host), devName, GlobalData.addDevThinker.mName);
        introduceText.setText(desc);
    }

    private void emptyHook() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addBtn:
                String inputName = devNameInput.getText().toString();
                // Repeats the 24-byte check, because the watcher cannot trim text when the cursor
                // is at the start.
                if (inputName.getBytes(StandardCharsets.UTF_8).length > 24) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    break;
                }
                Log.e("thinkerSubSetReqHost", "onClick: fileId = " + fileId);
                // Builds the new entry from the screen's fields and the name exactly as typed,
                // with GlobalData.addSlaveHost.mSubId as its host sub-id.
                SubDevInfo info = new SubDevInfo(0, mainType, subType,
                        GlobalData.addSlaveHost.mSubId, fileId, carrierType,
                        inputName, new ArrayList<String>(), "", 0);
                // Sends an INSERT to the host in GlobalData.addDevThinker for the current home and
                // room; the checkbox state, checked by default, goes along as the last argument.
                GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                        GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId,
                        ActionFullType.INSERT, info, checkBox.isChecked());
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding),
                        true);
                // The timeout is cancelled by any of the three replies; success also closes the
                // screen.
                handler.postDelayed(timeoutTask, 3500);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_to_common);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // requireNonNull throws if a broadcast arrives without an action.
        switch (Objects.requireNonNull(intent.getAction())) {
            // On success the HUD is dismissed, the timeout task removed and the screen closed.
            case "thinkerSubSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;

            // Full and repeat replies keep the screen open with a toast, so the user stays here
            // after the HUD closes.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_device_full);
                break;

            case "thinkerSubSetRepeat":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
        }
    }
}
