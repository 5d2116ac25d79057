/*
 * The fragment reads devType, an AddDevType ordinal, from its arguments and shows the reset
 * picture for it. Next is enabled only while the confirm box is ticked. Tapping Next replaces this
 * fragment with ThinkerConfigStepOneFrg, passing devType on in a new argument bundle. The view
 * comes from the activity_thinker_reset layout.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;

/**
 * Reset step of the store version: the user resets the host and ticks the confirm box; Next goes
 * on to the Wi-Fi step with the same devType.
 */
public class ThinkerConfigStepTwoFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private Button nextButton;
    private int devType;

    @Override
    protected void initView(View v) {
        CheckBox confirmCheckBox = v.findViewById(R.id.checkBox);
        ImageView guideImage = v.findViewById(R.id.imageView);
        nextButton = v.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Next starts out matching the box, and onCheckedChanged keeps it in step after that.
        nextButton.setEnabled(confirmCheckBox.isChecked());
        confirmCheckBox.setOnCheckedChangeListener(this);
        // Arguments with "devType" must be set before the fragment is shown; the value is read as
        // an AddDevType ordinal.
        devType = getArguments().getInt("devType");
        // Same pictures as ThinkerResetActivity.
        switch (AddDevType.values()[devType]) {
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
        nextButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            ThinkerConfigStepOneFrg stepOneFrg = new ThinkerConfigStepOneFrg();
            Bundle bundle = new Bundle();
            bundle.putInt("devType", devType);
            stepOneFrg.setArguments(bundle);
            // replaceFragment is BaseFragment's; the new fragment takes this one's place.
            replaceFragment(stepOneFrg);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_thinker_reset, null);
    }

    @Override
    public void initData() {

    }
}
