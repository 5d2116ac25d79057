/*
 * Lists the speaker's playback modes and switches to the one the user taps. The presenter loads
 * the modes as maps holding a "key" and a display "value", plus the current mode key. The list is
 * refilled, and the row whose key equals currentMode is drawn selected. A tap sends the chosen key
 * to the presenter and marks it current at once, without waiting for onSwitchModeSuccess.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.sdk.JdDeviceModeContract;
import com.garrafen.support.jdplay.sdk.JdDeviceModePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JdPlaySettingModeActivity extends BaseActivity implements JdDeviceModeContract.View {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<Map<String, String>> adapter;
    /**
     * Rows of the mode list; each map is read for "key" (the mode id) and "value" (the label
     * shown).
     */
    private List<Map<String, String>> modeList = new ArrayList<>();
    /**
     * Key of the mode drawn as selected; set from the load result and replaced on each tap.
     */
    private String currentMode;
    private JdDeviceModePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_set_mode);
        toolbar = findViewById(R.id.title);
        initTitleBar(toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<Map<String, String>>(context, R.layout.jdplay_list_item_select, modeList) {
            @Override
            public void convert(ViewHolder holder, Map<String, String> deviceMode, int position) {
                // Selection is by key equality, so exactly the rows whose "key" equals currentMode
                // get the selected state; every other row is reset to unselected, which matters
                // because holders are reused.
                String key = deviceMode.get("key");
                holder.setText(R.id.name, deviceMode.get("value"));
                if (key.equals(currentMode)) {
                    holder.getView(R.id.right).setSelected(true);
                } else {
                    holder.getView(R.id.right).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new
                OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String selectMode = modeList.get(position).get("key");
                        // currentMode changes right after the request is sent, so the mark moves
                        // before the device confirms; onOperationFail only dismisses the HUD and
                        // does not move it back.
                        presenter.switchMode(selectMode);
                        currentMode = selectMode;
                        adapter.notifyDataSetChanged();
                    }
                }));
        // The activity itself is the contract view that receives the load and switch callbacks.
        presenter = new JdDeviceModePresenter(this, this);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting),true);
        presenter.getDeviceModeDatas();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onDeviceModeDatasSuccess(final List<Map<String, String>> datas, String currentDeviceMode) {
        SimpleHUD.dismiss();
        // The list object the adapter was built with is cleared and refilled, not replaced by
        // datas.
        modeList.clear();
        modeList.addAll(datas);
        currentMode = currentDeviceMode;
        // Only the adapter refresh is posted to the UI thread; the list and currentMode are
        // updated before it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        // No message is shown; the list keeps whatever it last displayed.
        SimpleHUD.dismiss();
    }

    @Override
    public void onSwitchModeSuccess() {
        SimpleHUD.dismiss();
    }
}
