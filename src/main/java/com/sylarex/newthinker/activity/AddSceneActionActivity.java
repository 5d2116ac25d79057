/*
 * Shows the scenes of the current home so one can be chosen as an action. initView sets up the
 * list with SceneChooseListAdapter and then sends a macro get request for the current home.
 * onCreate registers no broadcast filter here, and onMyReceive has no body.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SceneChooseListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

public class AddSceneActionActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView listView;
    private SceneChooseListAdapter sceneAdapter;

    @Override
    public void initView() {
        listView = (RecyclerView) findViewById(R.id.list_view);
        toolbar = (CommonToolbar) findViewById(R.id.security_title);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_sction_scene));

        sceneAdapter = new SceneChooseListAdapter();
        // The list's size does not depend on its contents, so item changes do not force a relayout
        // of the RecyclerView itself.
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(sceneAdapter);

        // Asks the native layer for the current home's macros; the reply does not come back
        // through this class.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);

        sceneAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
    }
}
