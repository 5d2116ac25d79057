/*
 * Builds and shows the app's dialogs, either with the platform AlertDialog.Builder or with the
 * custom CustomAlertDialog, CustomItemDialog and CustomGridItemDialog builders. All the
 * button-based variants share the same button rules. The positive button appears only with a
 * listener. The negative button appears with its listener, or without one when
 * setDefaultOnClickListener is true. Title and message come from the arguments or from the fixed
 * warning/tip strings chosen by DialogType. The create* variants show the dialog and also return
 * their CustomAlertDialog.Builder, so callers can still reach its edit field. The list variants
 * fill a CommonAdapter whose convert callback binds each row.
 */
package com.sylarex.newthinker.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.ItemClickCallback;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomGridItemDialog;
import com.sylarex.newthinker.view.CustomItemDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于对话框的辅助类
 *
 */

public class DialogUtils {

    /**
     * 弹出带两个按钮的对话框
     *
     * @param context                  context
     * @param message                  message
     * @param positiveButtonOnClickListener position btn
     * @param negativeButtonOnClickListener click btn
     */

    public static void showTwoButtonDialog(final Context context, String title, String message,
                                           DialogInterface.OnClickListener positiveButtonOnClickListener,
                                           DialogInterface.OnClickListener negativeButtonOnClickListener, boolean setDefaultOnClickListener,
                                           int positiveButtonStringId, int negativeButtonStringId) {
        // The positive button is added only if a listener is given.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title and message are plain strings here, unlike the typed variants, which take
        // string resource ids.
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        // With no listener and setDefaultOnClickListener set, the negative button gets a null
        // listener, which in AlertDialog only dismisses the dialog. With neither, there is no
        // negative button at all.
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            builder.setNegativeButton(negativeButtonStringId, null);
        }

        builder.create().show();
    }


    /**
     * 创建对话框
     *
     * @param context                       context
     * @param string                        message
     * @param type                          dialog type
     * @param positiveButtonOnClickListener positive btn
     * @param negativeButtonOnClickListener negative btn
     */
    public static CustomAlertDialog.Builder createTypedDialog(
            final Context context, int string, DialogType type,
            DialogInterface.OnClickListener positiveButtonOnClickListener,
            DialogInterface.OnClickListener negativeButtonOnClickListener, boolean setDefaultOnClickListener,
            int positiveButtonStringId, int negativeButtonStringId) {

        // Returns the builder after showing, so the caller can still reach builder.getEdit() for
        // the typed input.
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        // Both input types use string as the title and set no message. The show listener asks for
        // the keyboard on the builder's edit field each time the dialog appears, using
        // SHOW_FORCED.
        if (type == DialogType.InputDialog || type == DialogType.TowInputDialog) {
            builder.setTitle(string);
            builder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(builder.getEdit(), InputMethodManager.SHOW_FORCED);
                }
            });
            // This request runs right away, before create and show, in addition to the one made by
            // the show listener.
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(builder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Every other type, including any type not listed here, gets the generic tip title,
            // with string as the message.
            if (type == DialogType.WarningDialog) {
                builder.setTitle(R.string.text_warning).setMessage(string);
            } else {
                builder.setTitle(R.string.text_tip).setMessage(string);
            }
        }
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            // Unlike showTwoButtonDialog, the default negative button gets an
            // OnDialogBtnClickListenerImp instead of a null listener.
            builder.setNegativeButton(negativeButtonStringId, new OnDialogBtnClickListenerImp());
        }

        // create receives the type so the custom builder can choose its layout. The dialog is
        // shown before the builder is returned.
        builder.create(type).show();
        return builder;
    }


    /**
     * 显示类型对话框
     *
     * @param context                       context
     * @param string                        message
     * @param type                          dialog type
     * @param positiveButtonOnClickListener positive btn
     * @param negativeButtonOnClickListener negative btn
     */
    public static void showTypedDialog(
            final Context context, int string, DialogType type,
            DialogInterface.OnClickListener positiveButtonOnClickListener,
            DialogInterface.OnClickListener negativeButtonOnClickListener, boolean setDefaultOnClickListener,
            int positiveButtonStringId, int negativeButtonStringId) {

        // Uses the platform AlertDialog, so an input DialogType gets no edit field here; it falls
        // into the tip branch and string becomes the message.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == DialogType.WarningDialog) {
            builder.setTitle(R.string.text_warning);
            builder.setMessage(string);
        } else {
            builder.setTitle(R.string.text_tip);
            builder.setMessage(string);
        }
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            builder.setNegativeButton(negativeButtonStringId, new OnDialogBtnClickListenerImp());
        }

        builder.create().show();
    }

    /**
     *  显示类型对话框
     * @param context   context
     * @param string   message
     * @param type dialog type
     * @param positiveButtonOnClickListener positive btn
     * @param negativeButtonOnClickListener negative btn
     * @param setDefaultOnClickListener
     * @param positiveButtonStringId
     * @param negativeButtonStringId
     * @param cancelAble
     */
    public static void showTypedDialogCancelable(
            final Context context, int string, DialogType type,
            DialogInterface.OnClickListener positiveButtonOnClickListener,
            DialogInterface.OnClickListener negativeButtonOnClickListener, boolean setDefaultOnClickListener,
            int positiveButtonStringId, int negativeButtonStringId, boolean cancelAble) {

        // Takes the same arguments as showTypedDialog plus cancelAble.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == DialogType.WarningDialog) {
            builder.setTitle(R.string.text_warning);
            builder.setMessage(string);
        } else {
            builder.setTitle(R.string.text_tip);
            builder.setMessage(string);
        }
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            builder.setNegativeButton(negativeButtonStringId, new OnDialogBtnClickListenerImp());
        }
        // Unlike the other variants, this one sets cancelability and shows through the builder's
        // show() instead of create().show().
        builder.setCancelable(cancelAble);
        builder.show();
    }


    /**
     * 显示Tip对话框
     *
     * @param context                       context
     * @param message                       message
     * @param positiveButtonOnClickListener positive btn
     * @param negativeButtonOnClickListener negative btn
     */
    public static void showTipDialog(
            final Context context, String message,
            DialogInterface.OnClickListener positiveButtonOnClickListener,
            DialogInterface.OnClickListener negativeButtonOnClickListener, boolean setDefaultOnClickListener,
            int positiveButtonStringId, int negativeButtonStringId) {

        // The title is always the tip string and the message is a plain string. The default
        // negative button has a null listener, which only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_tip);
        builder.setMessage(message);

        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            builder.setNegativeButton(negativeButtonStringId, null);
        }

        builder.create().show();
    }


    /**
     * 显示输入对话框
     *
     * @param context                       context
     * @param titleStringId                 标题id
     * @param text                          text
     * @param positiveButtonOnClickListener positive btn
     * @param negativeButtonOnClickListener negative btn
     */
    public static CustomAlertDialog.Builder createInputDialog(final Context context, int titleStringId,
                                                  String text,
                                                  DialogInterface.OnClickListener positiveButtonOnClickListener,
                                                  DialogInterface.OnClickListener negativeButtonOnClickListener,
                                                  boolean setDefaultOnClickListener, int positiveButtonStringId,
                                                  int negativeButtonStringId) {
        // Always builds the input layout. text pre-fills the edit field, and the keyboard is asked
        // for gently with SHOW_IMPLICIT when the dialog appears.
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(titleStringId);
        builder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(builder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(positiveButtonStringId, positiveButtonOnClickListener);
        }
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(negativeButtonStringId, negativeButtonOnClickListener);
        } else if (setDefaultOnClickListener) {
            builder.setNegativeButton(negativeButtonStringId, new OnDialogBtnClickListenerImp());
        }

        // The text is set between create and show, so the field is already filled when the show
        // listener asks for the keyboard.
        Dialog dialog = builder.create(DialogType.InputDialog);
        builder.setEditString(text);
        dialog.show();
        return builder;
    }


    /**
     * 显示条目列表对话框
     *
     * @param activity     Activity对象
     * @param strings      字符串的集合
     * @param listener     ItemClickCallback监听
     */
    public static void showItemListDialog(AppCompatActivity activity, List<String> strings, ItemClickCallback listener) {
        // Rows come straight from strings in order. The item dialog passes clicks to listener,
        // presumably with the row position.
        new CustomItemDialog.Builder()
                .create(activity, new CommonAdapter<String>(
                        activity, R.layout.home_edit_list_item, strings) {
                    @Override
                    public void convert(ViewHolder holder, String t, int position) {
                        // 具体设置每个Item的业务代码
                        holder.setText(R.id.item_name, t);
                        // Every row hides its selection mark, so this list only picks and never
                        // shows a current choice.
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, listener).show();
    }


    /**
     * 显示空调的dialog
     *
     * @param activity      Activity对象
     * @param mSlaveID      设备ID
     * @param isCentralAir  是否是中央空调
     * @param listener      ItemClickCallback监听
     */
    public static void showAirConditionDialog(AppCompatActivity activity, String mSlaveID,
                                              boolean isCentralAir,
                                              ItemClickCallback listener) {
        // Non-central units get four rows: attributes, air conditioner, fresh air and floor
        // heating. Central units drop the attributes row and get three.
        List<String> itemList = new ArrayList<>();
        if (!isCentralAir) {
            itemList.add(activity.getString(R.string.text_dev_attribute) + "(" + mSlaveID + ")");
        }
        itemList.add(activity.getResources().getString(R.string.text_control_aircondition));
        itemList.add(activity.getResources().getString(R.string.text_control_fresh_air));
        itemList.add(activity.getResources().getString(R.string.text_control_warm_ground));
        CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(activity);
        builder.initLayout(R.layout.quick_item_dialog_layout, 1)
                .setClickListener(listener)
                .setListAdapter(new CommonAdapter<String>(
                        activity, R.layout.center_air_ctr_list_item, itemList) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        // Shifts central-air positions up by one so each icon still matches its
                        // row when the attributes row is missing. For example, central position 0,
                        // the air conditioner, becomes 1 and gets the air-conditioner icon;
                        // central position 2, floor heating, becomes 3 and falls to the heating
                        // icon in the default branch.
                        if (isCentralAir) {
                            position++;
                        }
                        switch (position) {
                            case 0:
                                holder.setBackgroundRes(R.id.item_icon,
                                        R.drawable.icon_ac_manager_normal);
                                break;
                            case 1:
                                holder.setBackgroundRes(R.id.item_icon,
                                        R.drawable.homepage_kongtiao_normal);
                                break;
                            case 2:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.slave_fresh_online);
                                break;
                            default:
                                holder.setBackgroundRes(R.id.item_icon,
                                        R.drawable.slave_heating_online);
                                break;
                        }
                    }
                });

        // Central units have no attributes row, so the device ID is shown as the title instead.
        if (isCentralAir) {
            builder.setTitleText(mSlaveID);
        }
        builder.create(true, true).show();
    }


    /**
     * 显示智能灯具相关的dialog
     *
     * @param activity        Activity的对象
     * @param itemClickCallback    ItemClickCallback，item点击事件的回调
     * @param cld             列表适配器
     * @param devAimStatusList 未使用
     * @param statusList       未使用
     */
    public static void showBulbModeDialog(AppCompatActivity activity, String devAimStatusList, int statusList,
                                          ItemClickCallback itemClickCallback,
                                          CommonAdapter<String> cld) {
        List<String> itemList = new ArrayList<>();
        itemList.add(activity.getResources().getString(R.string.text_bulb_dinner_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_reading_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_movie_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_sleep_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_3_chang_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_3_flash_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_7_chang_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_7_flash_mode));
        itemList.add(activity.getResources().getString(R.string.text_bulb_7_gradient_mode));
        // The rows and their binding come from the caller's adapter cld; devAimStatusList and
        // statusList are not read here.
        CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(activity);
        builder.initLayout(R.layout.bulb_mode_item_dialog_layout, 3)
                .setClickListener(itemClickCallback)
                .setListAdapter(cld);
        builder.create(false, false).show();
    }

}
