/*
 * Shows seven check boxes preset from the incoming array and, on confirm, returns a fresh array in
 * the same order with RESULT_OK.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Week day picker of the speaker's alarms and power timers. It gets and returns the choice as the
 * boolean[7] extra "WeekSel", Monday at index 0 to Sunday at index 6; the toolbar's right button
 * returns it, back leaves it unchanged.
 */
public class JdWeekCheckActivity extends BaseActivity {

    /**
     * Array order defines the index mapping: position i here is index i of "WeekSel", so Monday
     * must stay first and Sunday last.
     */
    private static final int[] DAY_IDS = {R.id.week_mon, R.id.week_tue, R.id.week_wed, R.id.week_thu,
            R.id.week_fri, R.id.week_sat, R.id.week_sun};

    private CheckBox[] dayBoxes = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_week_check);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        // The caller must pass a boolean array of at least 7 entries; each index presets the
        // matching box.
        boolean[] weekSelection = getIntent().getBooleanArrayExtra("WeekSel");
        for (int i = 0; i < DAY_IDS.length; i++) {
            dayBoxes[i] = (CheckBox) findViewById(DAY_IDS[i]);
            dayBoxes[i].setChecked(weekSelection[i]);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A new array is built from the boxes' current state, so the caller's original is
                // never written.
                boolean[] result = new boolean[7];
                for (int i = 0; i < dayBoxes.length; i++) {
                    result[i] = dayBoxes[i].isChecked();
                }
                Intent data = new Intent();
                data.putExtra("WeekSel", result);
                // Leaving through back sets no result, so the caller sees RESULT_CANCELED and no
                // data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
