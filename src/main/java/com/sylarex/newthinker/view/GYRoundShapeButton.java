/*
 * A resizable on-screen key that draws one of two drawables, a pressed one and a released one,
 * picked at construction from a KeyType or FunctionKeyType. The constructors fill the drawable
 * pair and set isFirst. The first onMeasure then fixes width and height from viewRect or the
 * defaults, and builds playRect and the bottom-right handle moveRectRB. onTouchEvent flips
 * isPlayDown to change which drawable onDraw paints. In edit state, dragging from the handle
 * changes width and height directly. refreshBackground lets outside code clear a pressed look that
 * no touch event released.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.FunctionKeyType;
import com.gl.KeyType;

public class GYRoundShapeButton extends BaseView {

    /**
     * View-local coordinates of the last touch. They are refreshed on every down but only on moves
     * that resize, so they are the base for the resize deltas.
     */
    private float mLastMotionX;// 记录左右
    private float mLastMotionY;// 记录上下
    /**
     * Raw screen coordinates of the last touch. They are refreshed on every down and every move,
     * so the 40-pixel test in ACTION_MOVE compares consecutive events, not the distance from the
     * first press.
     */
    private float mLastMotionXX;// 记录左右
    private float mLastMotionYY;// 记录上下

    /**
     * Square resize handle of side barSize at the view's bottom-right corner, in view coordinates.
     * It is recomputed whenever width or height changes.
     */
    private Rect moveRectRB = new Rect();// 右下

    /**
     * Current size in pixels. Set once by the first onMeasure, then changed only by a resize drag,
     * and reported on every later measure.
     */
    private int height;
    private int width;
    /**
     * Per-move drag delta, used only as a temporary inside the resize step.
     */
    private int imgW = 0;
    private int imgH = 0;
    /**
     * True while the pressed drawable should be shown; onDraw reads it on every draw.
     */
    private boolean isPlayDown = false;
    /**
     * When false, onTouchEvent consumes every event without changing any state.
     */
    private boolean canClick;//是否可以点击
    private Drawable downDrawable;
    private Drawable upDrawable;

    /**
     * Touch area for pressing, always (0, 0, width, height). It is created on the first measure
     * and reset only in onMeasure.
     */
    private Rect playRect;
    // 矩形是否第一次创建
    private boolean isFirst;
    /**
     * Set when a down in edit state lands on moveRectRB, and cleared on up in edit state. It gates
     * the resize step in ACTION_MOVE.
     */
    private boolean canMoveRB;

    /**
     * Passes only the context to BaseView; the attribute set is not read and none of the fields
     * below are assigned here.
     */
    public GYRoundShapeButton(Context context, AttributeSet set) {
        super(context);
    }

    /**
     * 判断点是否在矩形内
     */
    public boolean isInRect(float x, float y, Rect rect) {
        // The float-to-int cast truncates toward zero, so a touch at x = -0.5 becomes 0 and counts
        // as inside a rect whose left edge is 0.
        int tmpX = (int) x;// 当前点的x
        int tmpY = (int) y;// 当前点的y

        // All four edges are inclusive. For rect (80, 40, 100, 60), the point (100, 60) is inside
        // and (101, 60) is not.
        if (tmpX >= rect.left && tmpY >= rect.top && tmpX <= rect.right
                && tmpY <= rect.bottom) {

            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable is stretched to the current width and height on each draw rather than kept
        // at its own size. A resize drag therefore shows on the next redraw, whichever drawable is
        // active.
        if (!isPlayDown) {
            upDrawable.setBounds(0, 0, width, height);
            upDrawable.draw(canvas);
        } else {
            downDrawable.setBounds(0, 0, width, height);
            downDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // isFirst is true only after a typed constructor runs. Sizing therefore happens once, and
        // later measures keep whatever width and height the resize drag has left.
        if (isFirst) {
            width = defaultWidth;
            height = defaultHeight;
            // A viewRect with positive right or bottom is taken as a size from the template. For
            // example, viewRect (10, 20, 110, 80) gives width 100 and height 60; an all-zero
            // viewRect keeps defaultWidth and defaultHeight.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                // 当控件第一次创建时，获取模板设置的宽高
                width = viewRect.right - viewRect.left;
                height = viewRect.bottom - viewRect.top;
            }

            // With width 100, height 60 and barSize 20, the handle becomes (80, 40, 100, 60),
            // which is exactly the bottom-right 20x20 square.
            moveRectRB.left = width - barSize;
            moveRectRB.top = height - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;
            // The incoming measure specs are ignored for the final size; the view always reports
            // its own width and height.
            setMeasuredDimension(this.width, this.height);
            isFirst = false;
            // playRect must exist before the lines after this branch write to it. On later
            // measures those lines keep it matched to the size the resize drag left.
            playRect = new Rect(0, 0, width, height);
        } else {
            setMeasuredDimension(this.width, this.height);
        }

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = width;
        playRect.bottom = height;
    }

    /**
     * 当触屏相应事件的发生时，调用 相应对应的函数
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true here still claims the gesture, so the events are consumed but have no
        // effect on this view.
        if (!canClick) {
            return true;
        }
        // 当前触屏位置
        float xx = event.getX();
        float yy = event.getY();
        // The raw coordinates are screen-based and do not depend on this view's position. They
        // feed only the 40-pixel check below, while the local xx and yy drive hit tests and
        // resizing.
        float xxx = event.getRawX();
        float yyy = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isEditState) {
                    new Thread() {
                        @Override
                        public void run() {
                        }
                    }.start();
                }
                // A down on the handle in edit state both arms resizing and, because the handle
                // lies inside playRect, also shows the pressed look.
                if (isEditState) {
                    if (isInRect(xx, yy, moveRectRB)) {
                        canMoveRB = true;
                    }
                }

                if (isInRect(xx, yy, playRect)) {
                    isPlayDown = true;
                }

                // Both coordinate pairs are reset on down so the first ACTION_MOVE measures from
                // the press point rather than from a previous gesture.
                mLastMotionX = xx;// 记录左右
                mLastMotionY = yy;// 记录上下
                mLastMotionXX = xxx;
                mLastMotionYY = yyy;
                break;
            case MotionEvent.ACTION_UP:
                // Releasing always restores the released drawable, whether or not the finger is
                // still inside the view.
                isPlayDown = false;
                if (isEditState) {
                    // Resizing is disarmed only in edit state, because canMoveRB can only have
                    // been set in edit state.
                    canMoveRB = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A jump of more than 40 pixels on either axis between two move events cancels the
                // pressed look. Once cleared, it stays cleared until the next down, even if the
                // finger slows again.
                if (Math.abs(mLastMotionXX - xxx) > 40) {
                    isPlayDown = false;
                }
                if (Math.abs(mLastMotionYY - yyy) > 40) {
                    isPlayDown = false;
                }
                // Updating the raw base on every move makes the 40-pixel test a per-event step.
                // Steady slow dragging therefore never cancels the press.
                mLastMotionXX = xxx;
                mLastMotionYY = yyy;

                if (isEditState) {
                    if (canMoveRB) {
                        // The delta is taken from the last resize position. For example, last x 50
                        // and now 65 gives imgW 15, so width 100 becomes 115.
                        imgW = (int) (xx - mLastMotionX);
                        imgH = (int) (yy - mLastMotionY);
                        width += imgW;
                        height += imgH;
                        // Size is clamped so it never drops below barSize and the handle always
                        // fits. For example, width 30 with a drag of -20 gives 10, which is raised
                        // to 20 when barSize is 20.
                        if (width <= barSize) {
                            width = barSize;
                        }
                        if (height <= barSize) {
                            height = barSize;
                        }
                        // The handle follows the new bottom-right corner, so the next move's hit
                        // area and the drag stay aligned with the drawn edge.
                        moveRectRB.left = width - barSize;
                        moveRectRB.top = height - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;
                        // The base is advanced only after a resize step, so the next delta is
                        // relative to this move and not to the original press.
                        mLastMotionX = xx;// 记录左右
                        mLastMotionY = yy;// 记录上下
                    }
                }
                break;
        }
        // Every handled event schedules a redraw, so press, release and resize changes show
        // without each branch invalidating on its own.
        postInvalidate();
        return super.onTouchEvent(event);
    }

    /**
     * 刷新背景
     */
    @Override
    public void refreshBackground() {
        // Only redraws when a pressed look is actually showing, so calling this on an idle button
        // costs nothing.
        if (isPlayDown) {
            isPlayDown = false;
            invalidate();
        }
    }

    /**
     * Stores the flag in the field inherited from BaseView; nothing in this class reads it.
     */
    public void setVibrate(boolean feelVibrate) {
        this.feelVibrate = feelVibrate;
    }

    /**
     * Each KeyType case loads a pressed drawable into downDrawable and a released one into
     * upDrawable. A type with no case leaves both unassigned. Some cases share a pair: CTL_10 uses
     * the same drawables as CTL_0, and CTL_WIND the same as CTL_WIND_CLASS.
     */
    public GYRoundShapeButton(Context context, boolean canClick, int barSize, KeyType keyType) {
        super(context);
        this.canClick = canClick;
        // barSize is also the minimum width and height enforced during a resize, and the side of
        // the square handle.
        this.barSize = barSize;
        Resources res = context.getResources();
        switch (keyType) {
            case CTL_SWITCH:
                downDrawable = res.getDrawable(R.drawable.ui_icon_switch_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_switch_select2);
                break;
            case CTL_AVTV:
                downDrawable = res.getDrawable(R.drawable.ui_icon_tvav_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_tvav_select2);
                break;
            case CTL_EXIT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_exit_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_exit_select2);
                break;
            case CTL_RETURN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_return_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_return_select2);
                break;
            case CTL_VOL_UP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_addvolume_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_addvolume_select2);
                break;
            case CTL_VOL_DOWN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_reducevolume_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_reducevolume_select2);
                break;
            case CTL_CH_UP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_add_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_add_select2);
                break;
            case CTL_CH_DOWN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_reduction_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_reduction_select2);
                break;
            case CTL_MUTE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_mute_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_mute_select2);
                break;
            case CTL_FORWARD:
                downDrawable = res.getDrawable(R.drawable.ui_icon_fastforward_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_fastforward_select2);
                break;
            case CTL_BACKWARD:
                downDrawable = res.getDrawable(R.drawable.ui_icon_slowlyforward_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_slowlyforward_select2);
                break;
            case CTL_NEXT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_afterbeforesong_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_afterbeforesong_select2);
                break;
            case CTL_PRE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_nextsong_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_nextsong_select2);
                break;
            case CTL_PLAY_STOP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_play_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_play_select2);
                break;
            case CTL_REPEAT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_repeats_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_repeats_select2);
                break;
            case CTL_RANDOM:
                downDrawable = res.getDrawable(R.drawable.ui_icon_randombroadcast_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_randombroadcast_select2);
                break;
            case CTL_MOVE_OUT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_popup_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_popup_select2);
                break;
            case CTL_MENU:
                downDrawable = res.getDrawable(R.drawable.ui_icon_menu_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_menu_select2);
                break;
            case CTL_COLLECT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_collection_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_collection_select2);
                break;
            case CTL_SET:
                downDrawable = res.getDrawable(R.drawable.ui_icon_setting_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_setting_select2);
                break;
            case CTL_DEL:
                downDrawable = res.getDrawable(R.drawable.ui_icon_delete_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_delete_select2);
                break;
            case CTL_ROUND_BTN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_blank_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_blank_select2);
                break;
            case CTL_AUTO:
                downDrawable = res.getDrawable(R.drawable.ui_icon_automaticmode_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_automaticmode_select2);
                break;
            case CTL_COOL_WIND:
                downDrawable = res.getDrawable(R.drawable.ui_icon_coldwind_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_coldwind_select2);
                break;
            case CTL_WIND_SPEED:
                downDrawable = res.getDrawable(R.drawable.ui_icon_windspeed2_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_windspeed2_select2);
                break;
            case CTL_O2:
                downDrawable = res.getDrawable(R.drawable.ui_icon_oxygenbar_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_oxygenbar_select2);
                break;
            case CTL_WIND_DIR:
                downDrawable = res.getDrawable(R.drawable.ui_icon_directionofwind_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_directionofwind_select2);
                break;
            case CTL_TIME:
                downDrawable = res.getDrawable(R.drawable.ui_icon_time_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_time_select2);
                break;
            case CTL_WIND_CLASS:
                downDrawable = res.getDrawable(R.drawable.ui_icon_windclass_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_windclass_select2);
                break;
            case CTL_DRY:
                downDrawable = res.getDrawable(R.drawable.ui_icon_dehumidification_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_dehumidification_select2);
                break;
            case CTL_HEAT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_heating_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_heating_select2);
                break;
            case CTL_COOL:
                downDrawable = res.getDrawable(R.drawable.ui_icon_refrigeration_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_refrigeration_select2);
                break;
            case CTL_WIND:
                downDrawable = res.getDrawable(R.drawable.ui_icon_windclass_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_windclass_select2);
                break;
            case CTL_MODE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_model_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_model_select2);
                break;
            case CTL_SLEEP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_sleep_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_sleep_select2);
                break;
            case CTL_OUTLET:
                downDrawable = res.getDrawable(R.drawable.ui_icon_socket_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_socket_select2);
                break;
            case CTL_PLUG:
                downDrawable = res.getDrawable(R.drawable.ui_icon_plug_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_plug_select2);
                break;
            case CTL_LIGHT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_light_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_light_select2);
                break;
            case CTL_CURTAIN_OPEN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_curtainopen_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_curtainopen_select2);
                break;
            case CTL_CURTAIN_CLOSE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_curtainclose_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_curtainclose_select2);
                break;
            case CTL_CURTAIN_STOP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_curtainstop_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_curtainstop_select2);
                break;
            case CTL_OK:
                downDrawable = res.getDrawable(R.drawable.ui_icon_ok_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_ok_select2);
                break;
            case CTL_LEFT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_left_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_left_select2);
                break;
            case CTL_RIGHT:
                downDrawable = res.getDrawable(R.drawable.ui_icon_right_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_right_select2);
                break;
            case CTL_UP:
                downDrawable = res.getDrawable(R.drawable.ui_icon_up_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_up_select2);
                break;
            case CTL_DOWN:
                downDrawable = res.getDrawable(R.drawable.ui_icon_down_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_down_select2);
                break;
            case CTL_0:
                downDrawable = res.getDrawable(R.drawable.select_0);
                upDrawable = res.getDrawable(R.drawable.select_02);
                break;
            case CTL_1:
                downDrawable = res.getDrawable(R.drawable.select_1);
                upDrawable = res.getDrawable(R.drawable.select_12);
                break;
            case CTL_2:
                downDrawable = res.getDrawable(R.drawable.select_2);
                upDrawable = res.getDrawable(R.drawable.select_22);
                break;
            case CTL_3:
                downDrawable = res.getDrawable(R.drawable.select_3);
                upDrawable = res.getDrawable(R.drawable.select_32);
                break;
            case CTL_4:
                downDrawable = res.getDrawable(R.drawable.select_4);
                upDrawable = res.getDrawable(R.drawable.select_42);
                break;
            case CTL_5:
                downDrawable = res.getDrawable(R.drawable.select_5);
                upDrawable = res.getDrawable(R.drawable.select_52);
                break;
            case CTL_6:
                downDrawable = res.getDrawable(R.drawable.select_6);
                upDrawable = res.getDrawable(R.drawable.select_62);
                break;
            case CTL_7:
                downDrawable = res.getDrawable(R.drawable.select_7);
                upDrawable = res.getDrawable(R.drawable.select_72);
                break;
            case CTL_8:
                downDrawable = res.getDrawable(R.drawable.select_8);
                upDrawable = res.getDrawable(R.drawable.select_82);
                break;
            case CTL_9:
                downDrawable = res.getDrawable(R.drawable.select_9);
                upDrawable = res.getDrawable(R.drawable.select_92);
                break;
            case CTL_10:
                downDrawable = res.getDrawable(R.drawable.select_0);
                upDrawable = res.getDrawable(R.drawable.select_02);
                break;
            case CTL_LIGHT_ON:
                downDrawable = res.getDrawable(R.drawable.ui_icon_light_on_sel);
                upDrawable = res.getDrawable(R.drawable.ui_icon_light_on_select);
                break;
            case CTL_LIGHT_OFF:
                downDrawable = res.getDrawable(R.drawable.ui_icon_light_off_sel);
                upDrawable = res.getDrawable(R.drawable.ui_icon_light_off_select);
                break;
            case CTL_LED:
                downDrawable = res.getDrawable(R.drawable.ui_icon_led_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_led_normal);
                break;
            case CTL_POWER_SAVE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_power_save_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_power_save_normal);
                break;
            case CTL_FRESH:
                downDrawable = res.getDrawable(R.drawable.ui_icon_fresh_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_fresh_normal);
                break;
            case CTL_DEODORATE:
                downDrawable = res.getDrawable(R.drawable.ui_icon_deodorate_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_deodorate_normal);
                break;
            case CTL_HOME:
                downDrawable = res.getDrawable(R.drawable.ui_icon_home_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_home_normal);
                break;
            case CTL_PURITY:
                downDrawable = res.getDrawable(R.drawable.ui_icon_purity_select);
                upDrawable = res.getDrawable(R.drawable.ui_icon_purity_normal);
                break;
        }
        // The id is the creation time in milliseconds as text, so two buttons built within the
        // same millisecond get the same id.
        viewId = Long.toString(System.currentTimeMillis());
        // Arms the one-time sizing branch in onMeasure; it also creates playRect there.
        isFirst = true;
        canMoveRB = false;
    }

    /**
     * Same setup as the KeyType constructor, but the drawable pair is chosen from a
     * FunctionKeyType. Only CTL_CHANNEL and CTL_NUM have a case, and any other value leaves both
     * drawables unassigned.
     */
    public GYRoundShapeButton(Context context, boolean canClick, int barSize, FunctionKeyType functionKeyType) {
        super(context);
        this.canClick = canClick;
        this.barSize = barSize;
        Resources res = context.getResources();
        switch (functionKeyType) {
            case CTL_CHANNEL:
                downDrawable = res.getDrawable(R.drawable.ui_icon_pindao_normal);
                upDrawable = res.getDrawable(R.drawable.ui_icon_pindao_select);
                break;
            case CTL_NUM:
                downDrawable = res.getDrawable(R.drawable.ui_icon_shuzi_normal);
                upDrawable = res.getDrawable(R.drawable.ui_icon_shuzi_select);
                break;
        }
        // Same timestamp id and first-measure flag as the KeyType constructor, so both kinds of
        // button size and behave alike once built.
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }
}
