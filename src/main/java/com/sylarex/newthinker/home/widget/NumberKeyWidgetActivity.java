/*
 * Shows a numeric keypad for the device in GlobalData.editHost and is opened with "isCustom" and
 * "type" extras. For a non-custom device a digit tap sends a database key byte, using TV_n
 * ordinals when type is 0 and STB_n ordinals otherwise, through LibRcCodeUtil with a cached
 * RcStateInfo. For a custom device a tap goes to a KeyStudyController with the learned key list
 * and the current edit flag. An edit toggle makes the digit buttons shake while edit mode is on.
 * On finish the screen reports, through setResult and a broadcast, whether any study response
 * arrived.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyWidgetActivity extends BaseActivity {
    /**
     * Read on the first database-key tap and then reused for the life of the screen.
     */
    private RcStateInfo rcState;
    private ImageView num1Button, num2Button, num3Button;
    private ImageView num4Button, num5Button, num6Button;
    private ImageView num7Button, num8Button, num9Button;
    private ImageView num0Button, backButton;
    private TextView backText, editText;
    /**
     * Taken from the "type" extra; 0 selects TV key indexes and any other value selects STB
     * indexes.
     */
    private int deviceType = 0;
    private boolean isCustom = false;
    private KeyStudyController keyController;
    /**
     * Set by any study response and reported to the caller on finish.
     */
    private boolean isChanged = false;
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private Animation shakeAnimation;
    /**
     * Passed to the controller before every custom send, so the controller sees the mode that is
     * current at the tap.
     */
    private boolean editMode = false;
    /**
     * Filled only for custom devices, so starting or stopping the shake does nothing otherwise.
     */
    private List<View> animatedViews = new ArrayList<View>();

    private void sendRemoteKey(KeyType keyType) {
        if(keyController == null){
            keyController = new KeyStudyController(context, handler);
            keyController.setDevice(GlobalData.editHost);
        }
        // Updates the edit flag on every call because the controller outlives mode toggles.
        keyController.setEdit(editMode);
        keyController.findKeyIndexAndHandle(keyInfoList, keyType, false);
    }

    /**
     * Loads the animation only once; fillAfter keeps its final frame until it is cleared. All
     * listed views share this one Animation instance.
     */
    private void startShake(){
        if(shakeAnimation == null){
            shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shakeAnimation.reset();
            shakeAnimation.setFillAfter(true);
        }
        for (View view : animatedViews){
            view.startAnimation(shakeAnimation);
        }
    }
    
    private void stopShake(){
        // Only a loaded animation can have been started, so without one there is nothing to clear.
        if(shakeAnimation != null){
            for (View view : animatedViews){
                view.clearAnimation();
            }
        }
    }

    @Override
    public void finish() {
        // The transition is set before super.finish, unlike the other widget screens, which set it
        // afterwards.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
        // The action string doubles as an extra key. The same intent is used both as result code
        // 10 for a caller waiting on a result and as a broadcast for receivers, carrying the
        // learning flag false and isChanged.
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        intent.putExtra("isChanged", isChanged);
        setResult(10, intent);
        sendBroadcast(intent);
        super.finish();
    }

    @Override
    public void initView() {
        num1Button = (ImageView) findViewById(R.id.num1);
        num2Button = (ImageView) findViewById(R.id.num2);
        num3Button = (ImageView) findViewById(R.id.num3);
        num4Button = (ImageView) findViewById(R.id.num4);
        num5Button = (ImageView) findViewById(R.id.num5);
        num6Button = (ImageView) findViewById(R.id.num6);
        num7Button = (ImageView) findViewById(R.id.num7);
        num8Button = (ImageView) findViewById(R.id.num8);
        num9Button = (ImageView) findViewById(R.id.num9);
        num0Button = (ImageView) findViewById(R.id.num0);
        backButton = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.back_tv);
        editText = (TextView) findViewById(R.id.edit_tv);

        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        num0Button.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        editText.setOnClickListener(this);

        // The edit control appears only for a custom device, because edit mode has an effect only
        // on the learned-key path.
        if (isCustom) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
            keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);

            editText.setVisibility(View.VISIBLE);
            animatedViews.add(num1Button);
            animatedViews.add(num2Button);
            animatedViews.add(num3Button);
            animatedViews.add(num4Button);
            animatedViews.add(num5Button);
            animatedViews.add(num6Button);
            animatedViews.add(num7Button);
            animatedViews.add(num8Button);
            animatedViews.add(num9Button);
            animatedViews.add(num0Button);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon and the back text both close the keypad through finish, so either one
            // reports the result.
            case R.id.back:
            case R.id.back_tv:
                finish();
                break;
            case R.id.num1:
                if(isCustom){
                    sendRemoteKey(KeyType.CTL_1);
                    return;
                }
                // For example, with type 0 the 1 key sends (byte) TV_1.ordinal(), and with any
                // other type it sends the STB_1 ordinal. The byte cast leaves ordinals up to 127
                // unchanged.
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_1
                        .ordinal() : DbStbKeyType.STB_1.ordinal()));
                break;
            case R.id.num2:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_2);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_2
                        .ordinal() : DbStbKeyType.STB_2.ordinal()));
                break;
            case R.id.num3:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_3);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_3.ordinal()
                        : DbStbKeyType.STB_3.ordinal()));
                break;
            case R.id.num4:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_4);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_4.ordinal()
                        : DbStbKeyType.STB_4.ordinal()));
                break;
            case R.id.num5:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_5);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_5.ordinal()
                        : DbStbKeyType.STB_5.ordinal()));
                break;
            case R.id.num6:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_6);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_6.ordinal()
                        : DbStbKeyType.STB_6.ordinal()));
                break;
            case R.id.num7:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_7);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_7.ordinal()
                        : DbStbKeyType.STB_7.ordinal()));
                break;
            case R.id.num8:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_8);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_8.ordinal()
                        : DbStbKeyType.STB_8.ordinal()));
                break;
            case R.id.num9:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_9);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_9.ordinal()
                        : DbStbKeyType.STB_9.ordinal()));
                break;
            case R.id.num0:
                if (isCustom) {
                    sendRemoteKey(KeyType.CTL_0);
                    return;
                }
                sendNumberKey((byte) (deviceType == 0 ? DbTvKeyType.TV_0.ordinal()
                        : DbStbKeyType.STB_0.ordinal()));
                break;
            // Each tap flips the mode, switches the label between edit and complete, and starts or
            // stops the shake to match.
            case R.id.edit_tv:
                if(editMode){
                    editText.setText(R.string.edit_txt);
                    stopShake();
                    editMode = false;
                }else{
                    editText.setText(R.string.complete_txt);
                    startShake();
                    editMode = true;
                }
                break;
            default:
                break;
        }
    }

    private void sendNumberKey(byte key) {

        Log.e("NumberKeyWidgetAty", " key:" + key);
        // Fetched once and then cached, so later changes to the stored rc state are not seen on
        // this screen.
        if (rcState == null) {
            rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
        }
        // mSubType is used as an index into DatabaseType.values(). A device with file id 0 is
        // refused unless its type is TV; for example, an STB with mFileId 0 shows a toast and
        // sends nothing.
        if (rcState.mFileId == 0 &&
                DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV) {
            ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
            return;
        }
        LibRcCodeUtil.handleDataBaseKeyOperate(context, key, GlobalData.editHost,
                GlobalData.currentHome.mHomeId, rcState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_tv_num_key);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // The extras are read before initView because initView branches on isCustom.
        Intent intent = getIntent();
        isCustom = intent.getBooleanExtra("isCustom", false);
        deviceType = intent.getIntExtra("type", 0);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("NumberKeyWidgetActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                if (keyController != null) {
                    keyController.onOperateSuccess();
                }
                keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Marked as changed even when no controller exists to handle the response.
                isChanged = true;
                if (keyController != null)
                    keyController.onStudyResult(intent);
                break;
        }
    }
}
