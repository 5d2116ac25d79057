/*
 * Lets the user pick one siren tone for a slave device and sends the choice to it. The tone list
 * comes from either the bell or the sound string array, chosen by the bellType extra, and
 * selectedMap marks the single checked row that the adapter draws. A tap updates the map, redraws
 * the list, sends a siren-set request and arms a 5-second timeout. The ok or fail broadcast then
 * either sets a result or shows a failure message.
 */
package com.sylarex.newthinker.slave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ShowToast", "UseSparseArrays"})
public class SoundSongChooseAty extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;
    private List<String> songList = new ArrayList<String>();

    private String[] songNames;
    // songPos is the zero-based row of the current tone, taken first from the caller and then from
    // the last tap; songVolume is passed unchanged into every request.
    private int songPos = 0, songVolume = 0;
    private boolean isBell = false;
    private NetTimeoutNotifier timeoutTask;
    // Maps each row index to whether it is checked. Every index from 0 to songNames.length minus 1
    // gets an entry, so the unboxing in convert never meets a missing key.
    private Map<Integer, Boolean> selectedMap = new HashMap<>();

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The extras bundle is read without a null check, so the caller has to pass bellType,
        // songPos and songVolumn.
        isBell = intent.getExtras().getBoolean("bellType");
        songPos = intent.getExtras().getInt("songPos");
        songVolume = intent.getExtras().getInt("songVolumn");
        recyclerView = findViewById(R.id.listview);
        if (isBell) {
            songNames = getResources().getStringArray(R.array.text_slave_bell_song);
        } else {
            songNames = getResources().getStringArray(R.array.text_slave_sound_song);
        }
        for (int i = 0; i < songNames.length; i++) {
            songList.add(songNames[i]);
            // Only the row matching the incoming songPos starts checked; if songPos falls outside
            // the list, no row is checked.
            if (i == songPos) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }

        }

        adapter = new CommonAdapter<String>(context, R.layout.comm_listview_item_tv, songList) {

            @Override
            public void convert(ViewHolder holder, String t, int pos) {

                CheckBox box = holder.getView(R.id.btn);
                holder.setBackgroundRes(R.id.icon, R.drawable.facility_icon_music);
                box.setVisibility(View.VISIBLE);
                // The check icon follows selectedMap rather than the CheckBox's own state, so the
                // redraw after notifyDataSetChanged shows the latest tap.
                if (selectedMap.get(pos)) {
                    box.setBackgroundResource(R.drawable.homepage_dagou_icon);
                } else {
                    box.setBackgroundDrawable(null);
                }

                holder.setText(R.id.name, songNames[pos]);
            }

        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int pos) {
                // Rewrites the whole map so that only the tapped row is true; the map's size
                // equals the list length.
                for (int i = 0; i < selectedMap.size(); i++) {
                    if (pos == i) {
                        selectedMap.put(i, true);
                    } else {
                        selectedMap.put(i, false);
                    }
                }
                adapter.notifyDataSetChanged();
                songPos = pos;
                SirenSetType type = SirenSetType.ALARM;
                if (isBell) {
                    type = SirenSetType.DOORBELL;
                }
                // The device tone number is one-based: tapping the third row (pos 2) sends tone 3.
                SirenInfo info = new SirenInfo(type, songPos + 1, songVolume);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                // Each tap posts the timeout again, so quick taps can leave several posts pending;
                // removeCallbacks in onMyReceive drops all of them at once.
                handler.postDelayed(timeoutTask, 5000);
                GlobalData.soLib.slaveHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
            }
        }));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_song_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenSetOk");
        filter.addAction("thinkerSirenSetFail");
        super.setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any timeout still pending, so it cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "thinkerSirenSetOk":
                Intent intent2 = new Intent();
                intent2.putExtra("bellType", isBell);
                intent2.putExtra("POS", songPos);
                // Result code 77 carries the bell flag and the zero-based row under POS; setResult
                // alone does not close this screen.
                setResult(77, intent2);
                break;
            case "thinkerSirenSetFail":
                SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_fail), false);
                break;
        }
    }

}
