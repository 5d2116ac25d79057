/*
 * Chat-like screen for typed voice orders: tapping send shows the text as a normal line, builds a
 * VoiceControlOrderBean for the current home and sends it through VoiceControlTask, whose onResult
 * callback adds the reply line. messages is shared with the adapter, and every change goes through
 * addMessage on the UI thread.
 */
package com.sylarex.newthinker.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.VoiceControlAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.VoiceControlMessageBean;
import com.sylarex.newthinker.been.VoiceControlOrderBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.VoiceControlTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice control talk: each order is sent to the voice control service for the current home and
 * shown as a line of the talk (ITEM_TYPE_NORMAL), followed by the service's answer
 * (ITEM_TYPE_ADD).
 */
public class VoiceControlActivity extends BaseActivity implements VoiceControlTask.VoiceControlCallback {

    /**
     * The same list object is handed to the adapter, so adding here and then notifyItemInserted is
     * how the shown list grows.
     */
    private List<VoiceControlMessageBean> messages = new ArrayList<>();
    private VoiceControlAdapter adapter;
    private RecyclerView messageList;
    private EditText orderEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);
        initView();
    }

    @Override
    public void initView() {
        messageList = (RecyclerView) findViewById(R.id.voice_message_list);
        orderEdit = (EditText) findViewById(R.id.voice_order_et);
        // The activity itself is the click listener; onClick filters by id.
        findViewById(R.id.voice_send_btn).setOnClickListener(this);
        adapter = new VoiceControlAdapter(context, messages);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.voice_send_btn) {
            return;
        }
        String txt = orderEdit.getText().toString().trim();
        // Blank text or no current home returns early and leaves the typed text in place.
        if (TextUtils.isEmpty(txt) || GlobalData.currentHome == null) {
            return;
        }
        // The order is shown before it is sent, so it appears even when the reply fails.
        orderEdit.setText("");
        addMessage(VoiceControlAdapter.ITEM_TYPE_NORMAL, txt);
        VoiceControlOrderBean order = new VoiceControlOrderBean();
        order.txt = txt;
        order.home_id = GlobalData.currentHome.mHomeId;
        // The language goes as the enum's ordinal written out as text.
        order.language_type = String.valueOf(GlobalData.languageType.ordinal());
        new VoiceControlTask(this).sendOrder(order);
    }

    /**
     * Called on an OkHttp thread; "Fail" means the service could not be reached.
     */
    @Override
    public void onResult(final String result) {
        // Posted to the UI thread because the adapter and RecyclerView must only be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("Fail".equals(result)) {
                    addMessage(VoiceControlAdapter.ITEM_TYPE_ADD, getString(R.string.text_operate_fail));
                } else {
                    addMessage(VoiceControlAdapter.ITEM_TYPE_ADD, result);
                }
            }
        });
    }

    private void addMessage(int type, String text) {
        VoiceControlMessageBean bean = new VoiceControlMessageBean();
        bean.type = type;
        bean.message = text;
        messages.add(bean);
        // Notifying just the new last item and scrolling to it keeps the newest line in view.
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
}
