/*
 * Collects the basic settings of a new scene and hands them on as a MacroFullInfo: name, type
 * icon, automatic flag, push-message flag, allowed members and security mode. The icon, the
 * members and the security mode are chosen in other activities started for a result.
 * onActivityResult copies their replies into fields and labels. The name field rejects any input
 * that matches an emoji pattern and trims text that goes past a UTF-8 byte limit. Pressing next
 * stores the scene in GlobalData.macroFullInfo, opens the condition screen for automatic scenes or
 * the action list otherwise, and closes this screen.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAutoSceneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ImageView scenePic;
    private EditText sceneNameEdit;
    /**
     * Index into sceneIcons and sceneTypeNames; it starts at 0 and is replaced by the type
     * returned from SceneTypeChooseActivity.
     */
    private int sceneType;
    private String[] sceneTypeNames;
    private Switch autoSwitch, messageSwitch;
    /**
     * True when the user typed a name that differs from the type's default; it is checked before a
     * newly chosen type may overwrite the name.
     */
    private boolean nameEdited = false;
    /**
     * The type name last written into the field, so onClick can tell whether the user has changed
     * it since.
     */
    private String defaultSceneName = "";

    private RelativeLayout pushMessageLayout;
    private RelativeLayout securityLayout;
    private RelativeLayout roomAuthorityLayout;

    private TextView allowedMemberText;
    private TextView securityModeText;

    /**
     * The limit counts UTF-8 bytes, not characters.
     */
    private int maxNameBytes = 32;
    /**
     * Member list passed to AuthorityUserChooseActivity as a string extra, then stored unchanged
     * in the scene.
     */
    private String authorityMembers = "";
    private SecurityModeType securityMode = SecurityModeType.NONE;


    /**
     * Indexed by sceneType, so each icon's position has to match the type index that
     * SceneTypeChooseActivity returns.
     */
    private int[] sceneIcons = new int[]{
            R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup,
            R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work,
            R.drawable.scene_sports, R.drawable.scene_film, R.drawable.scene_music,
            R.drawable.scene_visitor, R.drawable.scene_reading, R.drawable.scene_meeting,
            R.drawable.scene_relax, R.drawable.scene_recreation, R.drawable.scene_shading,
            R.drawable.scene_purift, R.drawable.scene_arefaction, R.drawable.scene_humidification,
            R.drawable.scene_cool, R.drawable.scene_heat, R.drawable.scene_wind,
            R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor, R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor
    };

    @Override
    public void initView() {
        sceneNameEdit = (EditText) findViewById(R.id.text_scene_name);
        scenePic = (ImageView) findViewById(R.id.scene_pic);
        autoSwitch = (Switch) findViewById(R.id.auto_switch);
        messageSwitch = (Switch) findViewById(R.id.message_switch);
        pushMessageLayout = (RelativeLayout) findViewById(R.id.rl_push_message);
        roomAuthorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        securityLayout = (RelativeLayout) findViewById(R.id.rl_security);
        allowedMemberText = (TextView) findViewById(R.id.allowed_member_tv);
        securityModeText = (TextView) findViewById(R.id.security_mode);
        roomAuthorityLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        // Shows the count text for the member list, which is empty at this point.
        allowedMemberText.setText(SceneUtils.getMemberCountText(context, authorityMembers));

        // sceneType is still 0 here, so the first icon is shown.
        scenePic.setBackgroundResource(sceneIcons[sceneType]);
        sceneTypeNames = getResources().getStringArray(R.array.scene_type);

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_scene_photo).setOnClickListener(this);
        autoSwitch.setOnCheckedChangeListener(this);

        // Marks in shared state that a scene is being added.
        GlobalData.isAddScene = true;
        // Places the cursor after any text already in the field.
        sceneNameEdit.setSelection(sceneNameEdit.getText().length());
        //设置的表情将被置为空
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance and reused for every edit.
            Pattern pattern = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|" +
                            "[\uD83D\uDC00-\uD83D\uDFFF]|" +
                            "[\uD83E\uDC00-\uD83E\uDFFF]|" +
                            "[\u231A-\u23F3]|" +
                            "[\u2600-\u27FF]|" +
                            "[\u25AA-\u2B1C]|" +
                            "([\uFE0F]+)|" +
                            "[\u2B50]|" +
                            "[\u2B55]|" +
                            "[\u23E9-\u23EC]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Tests the whole inserted source, not only the range from start to end. Any match
                // rejects the entire insertion, because returning "" replaces it with nothing,
                // while null keeps it as typed.
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input, 500);
                    return "";
                }
                return null;
            }
        };
        // Sets the emoji filter as the field's only filter, so the byte limit is enforced only by
        // the watcher below.
        sceneNameEdit.setFilters(new InputFilter[]{emojiFilter});

        sceneNameEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            // Bytes left under maxNameBytes; a negative value means the text is over the limit.
            private int number;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("AddAutoSceneActivity", "onTextChanged: " + s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // For example, eleven characters that take three UTF-8 bytes each use 33
                    // bytes, so number becomes -1 and trimming starts.
                    number = maxNameBytes - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A value of 0 leaves the text untouched on this path.
                    number = 0;
                }
                selectionStart = sceneNameEdit.getSelectionStart();
                selectionEnd = sceneNameEdit.getSelectionEnd();
                // Trims only when there is a character before the cursor that can be removed.
                if (number < 0 && selectionStart > 0) {
                    Log.e("AddAutoSceneActivity", "afterTextChanged:  number < 0 ");
                    ToastUtils.show(context, R.string.text_outof_limit, 500);
                    // Removes the char just before the cursor together with any selection, writes
                    // the result back into the field and moves the cursor to the end.
                    s.delete(selectionStart - 1, selectionEnd);
                    sceneNameEdit.setText(s);
                    sceneNameEdit.setSelection(s.length());
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reply from SceneTypeChooseActivity, request 1, which signals success with result code 2
        // rather than RESULT_OK.
        if (requestCode == 1 && resultCode == 2) {
            sceneType = data.getIntExtra("sceneType", 0);
            // An index past the end of the icon array makes the screen show the icon and name at
            // index 0 instead.
            if (sceneType < sceneIcons.length) {
                // The name follows the chosen type only while the user has not typed their own;
                // defaultSceneName records that name for the next comparison in onClick.
                if (!nameEdited) {
                    sceneNameEdit.setText(sceneTypeNames[sceneType]);
                    sceneNameEdit.setSelection(sceneTypeNames[sceneType].length());
                    defaultSceneName = sceneTypeNames[sceneType];
                }
                scenePic.setBackgroundResource(sceneIcons[sceneType]);
            } else {
                if (!nameEdited) {
                    sceneNameEdit.setText(sceneTypeNames[0]);
                    defaultSceneName = sceneTypeNames[0];
                }
                scenePic.setBackgroundResource(sceneIcons[0]);
            }
        }

        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // Replaces the member list with the chosen one, then refreshes the count text.
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            allowedMemberText.setText(SceneUtils.getMemberCountText(context, authorityMembers));
        }

        if (requestCode == 1103 && resultCode == RESULT_OK) {
            // The reply carries the ordinal of a SecurityModeType; if the extra is missing, the
            // mode becomes NONE.
            securityMode = SecurityModeType.values()[data.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal())];
            switch (securityMode) {
                case LEAVE:
                    securityModeText.setText(R.string.text_go_out_alarm);
                    break;
                case HOME:
                    securityModeText.setText(R.string.text_at_home_alarm);
                    break;
                case NIGHT:
                    securityModeText.setText(R.string.text_night_alarm);
                    break;
                case DISARM:
                    securityModeText.setText(R.string.text_disalarm);
                    break;
                case NONE:
                    securityModeText.setText(R.string.text_no_sewitch);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only autoSwitch registers this listener, and the push-message row stays visible only
        // while the scene is automatic.
        switch (buttonView.getId()) {
            case R.id.auto_switch:
                if (isChecked) {
                    pushMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    pushMessageLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_next:
                // The name is trimmed, so a name made only of spaces counts as empty.
                String sceneName = sceneNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(sceneName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                boolean isAuto = autoSwitch.isChecked();
                // Built with id 0 and empty lists, and the push flag is false for manual scenes;
                // the following screens read the object back from GlobalData.macroFullInfo.
                MacroFullInfo fullInfo = new MacroFullInfo(0,
                        sceneName,
                        sceneType,
                        isAuto,
                        isAuto ? messageSwitch.isChecked() : false,
                        authorityMembers,
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>(),
                        0,
                        securityMode);
                GlobalData.macroFullInfo = fullInfo;
                if (isAuto) {
                    intent = new Intent(context, AddSceneActionCondition.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, SceneActionListActivity.class));
                }
                // Closes this screen so that going back does not return to it once the scene has
                // moved on.
                finish();
                break;
            case R.id.rl_room_authority:
                GlobalData.editHome = GlobalData.currentHome;
                Intent authorityIntent = new Intent(context, AuthorityUserChooseActivity.class);
                authorityIntent.putExtra("AUTHORITY_TYPE", 0);
                authorityIntent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                authorityIntent.putExtra("isAdd", true);
                // Request 1102 is handled in onActivityResult, which takes AUTHORITY_MEMBERS from
                // the reply.
                startActivityForResult(authorityIntent, 1102);
                break;
            case R.id.rl_scene_photo:
                // Decides, before the type chooser opens, whether a newly chosen type may
                // overwrite the name: an empty name, or one still equal to the last default,
                // counts as unedited.
                if (TextUtils.isEmpty(sceneNameEdit.getText()) || TextUtils.equals(sceneNameEdit.getText(), defaultSceneName)) {
                    nameEdited = false;
                } else {
                    nameEdited = true;
                }
                Intent intentPhoto = new Intent(context, SceneTypeChooseActivity.class);
                intentPhoto.putExtra("sceneType", sceneType);
                startActivityForResult(intentPhoto, 1);
                break;
            case R.id.rl_security:
                GlobalData.editHome = GlobalData.currentHome;
                Intent securityIntent = new Intent(context, SwitchSecurityChooseAty.class);
                // Passes the mode as its ordinal, and onActivityResult turns the reply to request
                // 1103 back into a SecurityModeType.
                securityIntent.putExtra("SECURITY_TYPE", securityMode.ordinal());
                securityIntent.putExtra("isAdd", true);
                startActivityForResult(securityIntent, 1103);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because its findViewById calls need it.
        setContentView(R.layout.add_auto_scene_layout);
        initView();
    }

}
