/*
 * Shows a ten-digit keypad and stores the tapped digit as a quick button of GlobalData.editHost.
 * The remote kind comes from the starting intent's extras, and so does the slot the button goes
 * in. The tapped view's id is mapped to a digit, the digit to a key value that fits that kind, and
 * the result is sent as one insert through the room handle before the screen closes with result
 * 12.
 */
package com.sylarex.newthinker.addquickbtn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

/**
 * Number-key picker (0-9) that stores the tapped digit as a quick button of GlobalData.editHost at
 * the "order" position. Custom remotes ("isCustom") store the KeyType position, database remotes
 * the TV ("type" 0) or STB key position, as the quick button list reads them.
 */
public class AddNumberQuickKeyAty extends BaseActivity {

    /**
     * The four arrays are parallel and indexed by digit. NUM_IDS[i] is the view for digit i, and
     * each key array's entry i is the matching key, so their order must stay 0 through 9.
     */
    private static final int[] NUM_IDS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
    private static final KeyType[] CUSTOM_KEYS = {KeyType.CTL_0, KeyType.CTL_1, KeyType.CTL_2,
            KeyType.CTL_3, KeyType.CTL_4, KeyType.CTL_5, KeyType.CTL_6, KeyType.CTL_7, KeyType.CTL_8,
            KeyType.CTL_9};
    private static final DbTvKeyType[] TV_KEYS = {DbTvKeyType.TV_0, DbTvKeyType.TV_1, DbTvKeyType.TV_2,
            DbTvKeyType.TV_3, DbTvKeyType.TV_4, DbTvKeyType.TV_5, DbTvKeyType.TV_6, DbTvKeyType.TV_7,
            DbTvKeyType.TV_8, DbTvKeyType.TV_9};
    private static final DbStbKeyType[] STB_KEYS = {DbStbKeyType.STB_0, DbStbKeyType.STB_1,
            DbStbKeyType.STB_2, DbStbKeyType.STB_3, DbStbKeyType.STB_4, DbStbKeyType.STB_5,
            DbStbKeyType.STB_6, DbStbKeyType.STB_7, DbStbKeyType.STB_8, DbStbKeyType.STB_9};

    private CommonToolbar toolbar;
    private boolean isCustom;
    private int remoteType;
    private int order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_num_key);
        Intent intent = getIntent();
        // isCustom picks the custom key set. Otherwise type 0 picks the TV keys and any other
        // value the STB keys. order is the quick-button slot to fill, which is 0 when the extra is
        // absent.
        isCustom = intent.getBooleanExtra("isCustom", false);
        remoteType = intent.getIntExtra("type", 0);
        order = intent.getIntExtra("order", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_num_key);
        for (int id : NUM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The digit is the index of the clicked id in NUM_IDS. For example, tapping num7 gives 7,
        // and any id not in the array leaves -1.
        int digit = -1;
        for (int i = 0; i < NUM_IDS.length; i++) {
            if (NUM_IDS[i] == v.getId()) {
                digit = i;
                break;
            }
        }
        if (digit < 0) {
            // the back key leaves without storing a key
            finish();
            return;
        }
        int key;
        if (isCustom) {
            key = CUSTOM_KEYS[digit].ordinal();
        } else {
            // For a database remote tapping 7, type 0 stores TV_7's ordinal and type 1 stores
            // STB_7's ordinal.
            key = remoteType == 0 ? TV_KEYS[digit].ordinal() : STB_KEYS[digit].ordinal();
        }
        // The slot and the key are each sent as a single byte, so only their low 8 bits reach the
        // handle.
        DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order, (byte) key);
        GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
        // Result code 12 is what the calling screen receives after a key has been stored. The back
        // path finishes without setting a result.
        setResult(12);
        finish();
    }
}
