/*
 * Sets no layout and only chains two child screens. Adding goes to the type chooser, then to the
 * learning screen. Editing skips straight to learning. isEdit, read once from the intent, decides
 * the first step and the "actionType" answered. The overridden finish sends a broadcast on every
 * exit path.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Adds or re-learns one key of a custom remote (CustomRemoteFrg). A new key's kind is picked on
 * CunstomKeyTypeChooseAty (an edited key keeps its own kind, GlobalData.editKeyInfo), then
 * LearnRemoteKeyAty learns the code and saves the key. Answers RESULT_OK with "actionType" 0 for a
 * new key and 1 for an updated one.
 */
public class AddCustomKeyAty extends BaseActivity {

    private static final int CHOOSE_TYPE = 1;
    private static final int LEARN = 2;

    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        // Read before either branch because learn and the final result both depend on it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            // key ids are the KeyType ordinal plus 1
            learn(GlobalData.editKeyInfo.mKeyId - 1);
        } else {
            // A new key needs its kind chosen first; its answer arrives in onActivityResult.
            startActivityForResult(new Intent(this, CunstomKeyTypeChooseAty.class), CHOOSE_TYPE);
        }
    }

    private void learn(int keyType) {
        Intent intent = new Intent(this, LearnRemoteKeyAty.class);
        intent.putExtra("type", keyType);
        intent.putExtra("isEdit", isEdit);
        // isFirstAdd is always the opposite of isEdit.
        intent.putExtra("isFirstAdd", !isEdit);
        startActivityForResult(intent, LEARN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 from the chooser carries the picked kind in "icon". Example: icon 3
        // becomes "type" 3 for the learning screen.
        if (requestCode == CHOOSE_TYPE && resultCode == 11) {
            learn(data.getIntExtra("icon", 0));
        } else if (requestCode == LEARN && resultCode == 18) {
            Intent result = new Intent();
            result.putExtra("actionType", isEdit ? 1 : 0);
            setResult(RESULT_OK, result);
            finish();
        } else {
            // Any other result, including a cancel, ends the chain without setResult, so the
            // caller sees RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Tells the remote screen that the learning it waits for is over.
     */
    @Override
    public void finish() {
        // The same action string serves as the broadcast action and as the extra key.
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        sendBroadcast(intent);
        super.finish();
    }
}
