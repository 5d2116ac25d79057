/*
 * Shows a list of macro-key actions for one panel road and either sends a macro-panel command or
 * opens a follow-up screen for that road. onCreate reads the road from the intent, shifts it to
 * 1-based, and builds the list in initView. Taps on the first two rows and the toolbar's right
 * button all go through sendMacroPanelCommand, which shows a loading HUD, arms a timeout and sends
 * the request for the current home and edited host. The screen closes only when the set-ok
 * broadcast arrives, which also dismisses the HUD and cancels the timeout.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;

import java.util.ArrayList;
import java.util.List;

public class SetMacroKeyChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    /**
     * Filled once from a string array in initView; its order must match the position switches in
     * convert and onItemClick (0 all on, 1 all off, 2 and 3 open other screens).
     */
    private List<String> keyNames = new ArrayList<>();
    /**
     * Holds the 1-based road after onCreate increments the intent extra; it is used in the title
     * and the command, and passed on to the next screens.
     */
    private int road;
    /**
     * Created lazily on the first command and then reused, so removeCallbacks in onMyReceive
     * cancels the same Runnable that was posted.
     */
    private NetTimeoutNotifier timeoutTask;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        // road 1 -> 'A', 2 -> 'B', ...
        char roadChar = (char) (road + 64);
        toolbar.setMainTitle(getResources().getString(R.string.text_set_macrokey) + roadChar);

        toolbar.setRightClick(this);

        String[] array = getResources().getStringArray(R.array.text_set_macrokey_list);
        for (String string : array) {
            keyNames.add(string);
        }

        adapter = new CommonAdapter<String>(context, R.layout.common_listview_item_icon_text, keyNames) {

            @Override
            public void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.name, name);
                // Rows 0 to 2 get their own icons; every row from 3 on shares the default icon.
                switch (position) {
                    case 0:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_on);
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_off);
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_single);
                        break;

                    default:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_set_doorbell2x);
                        break;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Only positions 0 to 3 act; any further row from the string array does nothing
                // when tapped.
                switch (position) {
                    case 0:
                        sendMacroPanelCommand(MacroPanelType.ALL_ON);
                        break;
                    case 1:
                        sendMacroPanelCommand(MacroPanelType.ALL_OFF);
                        break;
                    case 2: {
                        // Passes the already incremented road, so the next screen receives the
                        // 1-based value.
                        Intent intent = new Intent(SetMacroKeyChooseAty.this.context, Fb1ListAty.class);
                        intent.putExtra("road", road);
                        startActivity(intent);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(SetMacroKeyChooseAty.this.context, SylarexSoundAlarmAty.class);
                        intent.putExtra("road", road);
                        startActivity(intent);
                    }
                    break;

                    default:
                        break;
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setmacrokey_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        // The extra defaults to 0 when absent, which after the increment gives road 1, shown as
        // 'A'.
        road = getIntent().getIntExtra("road", 0);
        road++;
        // initView must run after road is set, because the title is built from it there.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // Removing the pending timeout before finish keeps the NetTimeoutNotifier from
                // running after the request has already succeeded.
                handler.removeCallbacks(timeoutTask);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // The toolbar's right button sends CLEAN through the same path as the row commands.
        sendMacroPanelCommand(MacroPanelType.CLEAN);
    }

    private void sendMacroPanelCommand(MacroPanelType type) {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutNotifier(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // Each call posts the Runnable again with a 3000 ms delay; if no set-ok broadcast arrives
        // in time it runs on the activity handler, and removeCallbacks clears every pending
        // posting of it.
        handler.postDelayed(timeoutTask, 3000);
        MacroPanelInfo info = new MacroPanelInfo(road, type, 0, "");
        GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
    }
}
