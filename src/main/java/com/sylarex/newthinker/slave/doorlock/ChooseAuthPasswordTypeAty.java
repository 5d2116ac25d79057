/*
 * Lets the user pick one of four temporary-password kinds from cards and opens SetAuthPasswordAty
 * with the choice. Each card maps to a DoorLockTempPasswordType whose ordinal is passed as the
 * "passWordType" extra. The next screen must therefore read it back with the same enum order.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordAty;
import com.gl.DoorLockTempPasswordType;

/**
 * 添加临时密码选择密码类型的界面
 *
 */

public class ChooseAuthPasswordTypeAty extends BaseActivity {

    private CardView effectiveTimePeriodCard;
    private CardView repeatTimeCard;
    private CardView effectiveTimeCard;
    private CardView effectiveCountCard;

    @Override
    public void initView() {
        effectiveTimePeriodCard = (CardView) findViewById(R.id.effectiveTimePeriod);
        repeatTimeCard = (CardView) findViewById(R.id.repeatTime);
        effectiveTimeCard = (CardView) findViewById(R.id.effectiveTime);
        effectiveCountCard = (CardView) findViewById(R.id.effectiveCount);

        // The activity itself is the click listener, so all four cards route into onClick below.
        effectiveTimePeriodCard.setOnClickListener(this);
        repeatTimeCard.setOnClickListener(this);
        effectiveTimeCard.setOnClickListener(this);
        effectiveCountCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(context, SetAuthPasswordAty.class);

        // Maps card id to type: effectiveTimePeriod to TIME, repeatTime to CYCLE, effectiveTime to
        // LIMITED, effectiveCount to COUNT_TIME.
        switch (v.getId()) {
            case R.id.effectiveTimePeriod:
                intent.putExtra("passWordType", DoorLockTempPasswordType.TIME.ordinal());
                break;
            case R.id.repeatTime:
                intent.putExtra("passWordType", DoorLockTempPasswordType.CYCLE.ordinal());
                break;
            case R.id.effectiveTime:
                intent.putExtra("passWordType", DoorLockTempPasswordType.LIMITED.ordinal());
                break;
            case R.id.effectiveCount:
                intent.putExtra("passWordType", DoorLockTempPasswordType.COUNT_TIME.ordinal());
                break;
            // Any other view id still starts the screen, but without a passWordType extra.
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_choose_auth_psw_type);

        initView();
    }
}
