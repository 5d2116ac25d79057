/*
 * Lists the user's homes and shows the current balance. onCreate loads homeList from homeHandle,
 * sends a balance query and registers for "voiceAlarmBalanceResponse". onMyReceive formats the
 * value of that reply into moneyText. Tapping a home stores it in GlobalData.editHome and opens
 * PhoneAlarmManagerAty, while the balance text and the agreement link open their own screens.
 */
package com.sylarex.newthinker.phonealarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PhoneAlarmAty extends BaseActivity implements View.OnClickListener {
    private LinearLayout titleBar;
    private RecyclerView recyclerView;
    private TextView moneyText;
    private CommonAdapter<HomeInfo> adapter;
    /**
     * Replaced in onCreate by the list from homeHandle before the adapter is built, so the adapter
     * shows that list.
     */
    public ArrayList<HomeInfo> homeList = new ArrayList<HomeInfo>();

    //家庭背景图片列表
    private int[] iconResIds = {R.drawable.main_jiatingbeijing_yuanxingtubiao_one, R.drawable.main_jiatingbeijing_yuanxingtubiao_two,
            R.drawable.main_jiatingbeijing_yuanxingtubiao_three, R.drawable.main_jiatingbeijing_yuanxingtubiao_fore};

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.text_money:
                //查看余额和充值的页面
                Intent toAccountBalance = new Intent(this, AccountBalanceAty.class);
                startActivity(toAccountBalance);
                break;
            case R.id.show_protoco:
                //阅读协议
                Intent intent = new Intent();
                intent.setClass(this, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                intent.putExtra("WEB_URL", "https://www.vendor.example/app/voiceAlarm.html");
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm);
        // The home list is read once, when the screen is created; nothing in this class reloads
        // it.
        homeList = GlobalData.soLib.homeHandle.getHomeList();
        // The balance request is sent here, and its reply arrives later as a broadcast handled in
        // onMyReceive.
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmBalanceResponse");
        setBroadcastRegister(filter);

        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        moneyText = (TextView) findViewById(R.id.text_money);
        findViewById(R.id.text_money).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.show_protoco).setOnClickListener(this);
        initTitleBar(titleBar);
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.comm_listview_item_tv, homeList) {
            @Override
            public void convert(ViewHolder holder, HomeInfo t, int position) {
                holder.setText(R.id.name, t.mName);
                // mImgId is 1-based, so mImgId 3 shows iconResIds[2], while 0 or anything above 4
                // shows the first image.
                if (t.mImgId == 0 || t.mImgId > iconResIds.length) {
                    holder.setImageResource(R.id.icon, iconResIds[0]);
                } else {
                    holder.setImageResource(R.id.icon, iconResIds[t.mImgId - 1]);
                }
            }
        };

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped home is left in the shared GlobalData.editHome as
                // PhoneAlarmManagerAty is started.
                GlobalData.editHome = homeList.get(position);
                startActivity(new Intent(context, PhoneAlarmManagerAty.class));
            }
        }));

    }


      @Override
      public void onMyReceive(Intent intent) {
          super.onMyReceive(intent);
          Log.e("PhoneAlarmAty", "onMyReceive: " + intent.getAction());
          String action = intent.getAction();
          switch (action) {
              case "voiceAlarmBalanceResponse":
                  // The integer value is divided by 100 and shown with two decimals, so 1234
                  // becomes ¥12.34 and 5 becomes ¥0.05.
                  int value = intent.getExtras().getInt("value");
                  Log.e("money", " value:" + value);
                  DecimalFormat df = new DecimalFormat("0.00");
                  StringBuffer moneyBuffer = new StringBuffer().append("¥").append(df.format(value / 100f));
                  moneyText.setText(moneyBuffer.toString());
                  break;
          }
      }

    }
