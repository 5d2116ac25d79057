/*
 * Reset-guide screen for device setup. It shows a reset picture chosen by the device type from the
 * intent. It reports RESULT_OK to its caller when next is tapped. The next button's enabled state
 * follows the confirm check box.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;

public class ThinkerResetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ImageView guideImage;
    private Button nextButton;
    private CheckBox confirmCheckBox;
    private int deviceType;

    @Override
    public void initView() {
        confirmCheckBox = findViewById(R.id.checkBox);
        nextButton = findViewById(R.id.next);
        guideImage = findViewById(R.id.imageView);
        nextButton.setOnClickListener(this);
        confirmCheckBox.setOnCheckedChangeListener(this);
        // devType is used as an ordinal of AddDevType, so it must lie within that enum's range.
        // ThinkerPro and Thinker485 get their own pictures; every other type gets the general one.
        switch (AddDevType.values()[deviceType]) {
            case ThinkerPro:
                guideImage.setImageResource(R.drawable.thinker_pro_guide_reset);
                break;
            case Thinker485:
                guideImage.setImageResource(R.drawable.thinker_485_guide_reset);
                break;
            default:
                guideImage.setImageResource(R.drawable.thinker_guide_reset);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking enables next and unticking disables it; the state before the first change comes
        // from the layout.
        nextButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then next returns RESULT_OK and closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thinker_reset);
        // Read before initView, which needs it to pick the picture; defaults to 0, the first
        // AddDevType value.
        deviceType = getIntent().getIntExtra("devType", 0);
        initView();
    }
}
