/*
 * Shows four security modes as a single-choice list and returns the chosen one to the caller. Each
 * mode is identified by its label string resource id throughout. That id comes in as the "type"
 * extra, marks the matching row, is replaced on each row tap, and goes back in the "type" extra
 * with result code 2 when the toolbar's right button is pressed.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecurityTypeAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.SecurityType;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

public class SecurityTypeChooseActivity extends BaseActivity implements SecurityTypeAdapter.OnItemClickListener {
    private RecyclerView listView;
    private SecurityTypeAdapter typeAdapter;

    /**
     * Runs parallel to labelIds: the icon and the label at the same index describe one list row.
     */
    private int[] iconIds = new int[] {
            R.drawable.go_out_alarm_sel, R.drawable.at_home_alarm_sel,
            R.drawable.night_alarm_sel, R.drawable.disalarm_sel
    };
    private int[] labelIds = new int[] {
            R.string.text_go_out_alarm, R.string.text_at_home_alarm, R.string.text_night_alarm, R.string.text_disalarm
    };

    /**
     * Holds a label string resource id, not a row position.
     */
    private int selectedType;

    private List<SecurityType> types = new ArrayList<>();
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.security_title);
        listView = findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_security_choose));
        // Falls back to the first mode when the caller passes no "type" extra.
        selectedType = getIntent().getIntExtra("type", R.string.text_go_out_alarm);
        // The bound of 4 matches the length of both arrays; a row starts selected only if its
        // label id equals the incoming type.
        for (int i = 0; i < 4; i++) {
            SecurityType type = new SecurityType();
            type.drawable = iconIds[i];
            type.name = labelIds[i];
            Log.e("SecurityTypeChooseActiv", "type = " + type.name);
            type.isChoose = selectedType == type.name;
            types.add(type);
        }
        typeAdapter = new SecurityTypeAdapter(context, types, this);
        listView.setHasFixedSize(true); // 设置固定大小
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(typeAdapter);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("type", selectedType);
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Clears every row before marking the tapped one, so at most one row is flagged; the full
        // notify redraws both the old and the new selection.
        for (SecurityType type: types) {
            type.isChoose = false;
        }
        types.get(position).isChoose = true;
        selectedType = labelIds[position];
        typeAdapter.notifyDataSetChanged();
    }
}
