/*
 * Draws a dimming mask over the whole window with a hole shaped like a drawable cut around a
 * target view, then lays out a hint view and an optional confirm view as children relative to that
 * target. Builder collects every setting into GuideViewParams. create() requires a target, copies
 * the settings with initParams, wires the click listener and calls getTargetViewPosition to record
 * the target's window position and size. show() does nothing until that measurement has succeeded.
 * It then adds the children and attaches the view to mDecorView. After that, each onDraw rebuilds
 * the mask in an offscreen bitmap.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class GuideView extends BaseGuigeView {
    /**目标view*/
    private View mTargetView;
    /**提示view*/
    private View mHintView;
    /**提示view参数*/
    private RelativeLayout.LayoutParams mHintLayoutParams;
    /**确认view*/
    private View confirmView;
    /**确认view参数*/
    private RelativeLayout.LayoutParams mConfirmLayoutParams;
    /**提示view间距*/
    private int mHintViewSpace = 0;
    /**
     * Per-side hint margins; a non-zero mHintViewMargin replaces all four in initParams.
     */
    private int mHintViewMargin;
    private int mHintViewMarginLeft;
    private int mHintViewMarginRight;
    private int mHintViewMarginTop;
    private int mHintViewMarginBottom;

    /**镂空图像透明边距*/
    private int mTransparentPadding;
    /**
     * Per-side amounts that grow the cut-out bounds past the target; a non-zero
     * mTransparentPadding replaces all four in initParams.
     */
    private int mTransparentPaddingLeft;
    private int mTransparentPaddingRight;
    private int mTransparentPaddingTop;
    private int mTransparentPaddingBottom;

    //镂空边距
    private int mTransparentMargin;
    /**
     * Per-side shifts of the cut-out bounds, applied with mixed signs by the drawType cases; a
     * non-zero mTransparentMargin replaces all four in initParams.
     */
    private int mTransparentMarginLeft;
    private int mTransparentMarginRight;
    private int mTransparentMarginTop;
    private int mTransparentMarginBottom;
    /**镂空图像*/
    private Drawable ovalView;

    /**
     * Picks one of the four bounds formulas (0 to 3) in drawMaskLayer; any other value leaves the
     * bounds from the previous draw.
     */
    private int drawType; //镂空图像的绘制方式

    /**目标view位置数组*/
    private int[] mTargetViewLocation = new int[2];
    /**目标view的宽*/
    private int mTargetViewWidth;
    /**目标view的高*/
    private int mTargetViewHeight;
    /**提示view的方向*/
    private int mHintViewDirection;
    /**
     * Default mask colour, used only until initParams replaces it with the builder's colour.
     */
    private int MASK_LAYER_COLOR = 0xd9000000;

    /**
     * mBackgroundPaint fills the mask and also draws the finished bitmap; mTransparentPaint gets
     * the DST_OUT mode that punches the hole.
     */
    private Paint mBackgroundPaint;
    private Paint mTransparentPaint;
    /**屏幕宽*/
    private int mScreenWidth;
    /**屏幕高*/
    private int mScreenHeight;

    private final String TAG = "GuideView";

    public GuideView(Context context) {
        this(context, null);
    }

    /**
     * Last computed bounds of the cut-out drawable, kept as fields and reused when drawType
     * matches no case.
     */
    private int ovalTop, ovalLeft, ovalRight, ovalBottom;

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the screen size is read once from the display metrics, and the
     * paints are created before initParams sets their colour.
     */
    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, " --- GuideView");
        // 获屏幕宽高
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // 画笔
        mBackgroundPaint = new Paint();
        mTransparentPaint = new Paint();
        // 背景颜色
        mBackgroundPaint.setColor(MASK_LAYER_COLOR);
    }

    /**
     * Positions the hint view from the recorded target location, the cut-out drawable size and the
     * paddings, margins and spacing, then adds it once. The hasAddHintView flag stays false when
     * there is no hint view. mHintLayoutParams, when supplied, is mutated in place by addRule and
     * setMargins. The hint's getMinimumWidth/Height give its declared minimum size, which exists
     * before the hint is measured. Direction codes other than those listed add the hint with its
     * params unchanged.
     */
    private void addHintView() {
        if (hasAddHintView) {
            return;
        }
        Log.i(TAG, " --- addHintView");
        if (mHintView == null) {
            return;
        }
        // With no cut-out drawable its size counts as 0, so the offsets reduce to the target box
        // plus spacing and margins.
        int ovalWidth = ovalView != null ? ovalView.getMinimumWidth() : 0;
        int ovalHeight = ovalView != null ? ovalView.getMinimumHeight() : 0;
        RelativeLayout.LayoutParams layoutParams;
        if (mHintLayoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = mHintLayoutParams;
        }
        switch (mHintViewDirection) {
            case 10:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // 左，上，右，下
                layoutParams.setMargins(0, mTargetViewLocation[1] + mHintViewSpace + mHintViewMarginTop, mTargetViewLocation[0] - mHintView.getMinimumWidth() - mHintViewSpace - mHintViewMarginRight, 0);
                break;
            case 11:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Moves left of the target by the hint width and by how far the drawable plus left
                // padding is wider than the target. For example, x=300, hint 150, drawable 120,
                // padding 0, target 100, space 20 gives 300-150-20-20 = 110.
                int left = mTargetViewLocation[0] - mHintView.getMinimumWidth() - (ovalWidth + mTransparentPaddingLeft - mTargetViewWidth) - mHintViewSpace - mHintViewMarginRight;
                int top = mTargetViewLocation[1] + mHintViewSpace + mHintViewMarginTop - (ovalHeight + mTransparentPaddingTop - mTargetViewHeight);
                layoutParams.setMargins(left, top, 0, 0);
                break;
            case 12:
                // 左，上，右，下
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(mTargetViewLocation[0] - mHintView.getMinimumWidth() - (ovalWidth + mTransparentPaddingLeft - mTargetViewWidth) - mHintViewSpace - mHintViewMarginRight,
                        mTargetViewLocation[1] + ovalHeight + mTransparentPaddingTop - mTargetViewHeight + mHintViewSpace + mHintViewMarginTop, 0, 0);
                break;
            case 20:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Direction 20 pins the hint to the parent's left edge, and only the vertical
                // offset tracks the target.
                layoutParams.setMargins(0, mTargetViewLocation[1] + mHintViewSpace + mHintViewMarginTop, 0, 0);
                break;
            case 21:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Right-side anchor: the target's x plus the drawable width and right padding,
                // from which the hint width and spacing are then subtracted.
                int tempLeft = mTargetViewLocation[0] + ovalWidth + mTransparentPaddingRight;
                int tempRight = mHintView.getMinimumWidth() + mHintViewSpace;
                int tempTop = mTargetViewLocation[1] + mHintViewSpace + mHintViewMarginTop;
                int tempBottom = ovalHeight + mTransparentPaddingTop - mTargetViewHeight + mHintViewMarginBottom;
                layoutParams.setMargins(tempLeft - tempRight + mHintViewMarginLeft, tempTop - tempBottom, 0, 0);
                break;
            case 22:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // 左，上，右，下
                int otherLeft = mTargetViewLocation[0] + (ovalWidth + mTransparentPaddingRight) - (mHintView.getMinimumWidth() + mHintViewSpace) - mHintViewMarginRight;
                // Like direction 21, but also adds the top transparent margin, so the hint follows
                // the shifted cut-out.
                int otherTop = mTargetViewLocation[1] + ovalHeight + mTransparentPaddingTop - mTargetViewHeight + mHintViewSpace + mHintViewMarginTop+mTransparentMarginTop;
                layoutParams.setMargins(otherLeft, otherTop, 0, 0);
                break;
            case 30:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // 左，上，右，下
                layoutParams.setMargins(0, mTargetViewLocation[1] - (ovalHeight + mTransparentPaddingTop) - mHintView.getMinimumHeight()
                        - mHintViewSpace - mHintViewMarginBottom, 0, 0);
                break;
            case 40:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // 左，上，右，下
                layoutParams.setMargins(0, mTargetViewLocation[1] + mTargetViewHeight + mTransparentPaddingBottom + mHintView
                        .getMinimumHeight() + mHintViewSpace + mHintViewMarginTop, 0, 0);
                break;
            default:
                break;
        }
        addView(mHintView, layoutParams);
        hasAddHintView = true;
    }

    /**
     * Adds the confirm view once, centred at the bottom of the overlay. The rules are added on top
     * of any in supplied params, and the fixed 180 px bottom margin overwrites their margins.
     */
    private void addConfirmView() {
        if (hasAddConfirmView) {
            return;
        }
        Log.i(TAG, " --- addConfirmView");
        if (confirmView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams;
        if (mConfirmLayoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = mConfirmLayoutParams;
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margins are in raw pixels, so the gap's visual size changes with screen density.
        layoutParams.setMargins(0, 0, 0, 180);
        addView(confirmView, layoutParams);
        hasAddConfirmView = true;
    }

    /**
     * Builds the mask in a fresh bitmap the size of the canvas on every call. The full bitmap is
     * filled with the mask colour first. The drawable is then drawn into a saved layer whose paint
     * carries DST_OUT. When the layer is restored, the mask's alpha is removed wherever the
     * drawable is opaque.
     */
    private void drawMaskLayer(Canvas canvas) {
        Bitmap maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mackCanvas = new Canvas(maskBitmap);
        mackCanvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);
        //设置混合模式
        PorterDuffXfermode xfermode =
                new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // The blend mode is set on mTransparentPaint, which composites the layer holding the
        // drawable below, so the drawable's shape is cut out of the mask.
        mTransparentPaint.setXfermode(xfermode);
        // Anti-aliasing smooths the hole's curved edge when the layer is composited.
        mTransparentPaint.setAntiAlias(true);
        // With no ovalView the mask is a plain fill with no opening, and the hint offsets in
        // addHintView treat the shape size as 0.
        if (ovalView != null) {
            // Integer halves: an odd width loses one pixel, which matters where the formulas
            // double them back with 2 *.
            int mSrcViewHalfWidth = ovalView.getMinimumWidth() / 2;
            int mSrcViewHalfHeight = ovalView.getMinimumHeight() / 2;
            switch (drawType) {
                case 0:
                    //椭圆左边
                    ovalLeft = mTargetViewLocation[0] - mTransparentPaddingLeft + mTransparentMarginLeft;
                    ovalTop = mTargetViewLocation[1] - mTransparentPaddingTop + mTransparentMarginTop;
                    ovalRight = mTargetViewLocation[0] + mTargetViewWidth / 2 + mSrcViewHalfWidth + mTransparentPaddingRight;
                    ovalBottom = mTargetViewLocation[1] + mTargetViewHeight + mTransparentPaddingBottom;
                    break;
                case 1:
                    //椭圆右边
                    ovalLeft = mTargetViewLocation[0] + mTargetViewWidth - (2 * mSrcViewHalfWidth) - mTransparentPaddingLeft + mTransparentMarginLeft;
                    ovalTop = mTargetViewLocation[1] - mTransparentPaddingTop + mTransparentMarginTop;
                    ovalRight = mTargetViewLocation[0] + mTargetViewWidth + mTransparentPaddingRight - mTransparentMarginRight;
                    ovalBottom = mTargetViewLocation[1] + (2 * mSrcViewHalfHeight) + mTransparentPaddingBottom - mTransparentMarginBottom;
                    break;
                case 2:
                    //圆左边
                    ovalLeft = mTargetViewLocation[0] - mTransparentPaddingLeft + mTransparentMarginLeft;
                    // Type 2 centres the top edge on the target's vertical middle minus half the
                    // drawable height, while the left edge follows the target's left.
                    ovalTop = mTargetViewLocation[1] - mSrcViewHalfHeight + mTargetViewHeight / 2 - mTransparentPaddingTop;
                    ovalRight = mTargetViewLocation[0] + mTargetViewWidth / 2 + mSrcViewHalfWidth + mTransparentPaddingRight;
                    ovalBottom = mTargetViewLocation[1] + mTargetViewHeight + mTransparentPaddingBottom - mTransparentMarginBottom;
                    break;
                case 3:
                    //圆右边
                    ovalLeft = mTargetViewLocation[0] - mSrcViewHalfWidth - mTransparentPaddingLeft;
                    ovalTop = mTargetViewLocation[1] - mSrcViewHalfHeight + mTargetViewHeight / 2 - mTransparentPaddingTop;
                    ovalRight = mTargetViewLocation[0] + mTargetViewWidth + mTransparentPaddingRight;
                    ovalBottom = mTargetViewLocation[1] + mTargetViewHeight + mTransparentPaddingBottom;
                    break;
            }
            ovalView.setBounds(ovalLeft, ovalTop, ovalRight, ovalBottom);
            // The layer's paint supplies DST_OUT, so the drawable's own paint needs no blend mode.
            int layer = mackCanvas.saveLayer(null, mTransparentPaint);
            ovalView.draw(mackCanvas);
            mackCanvas.restoreToCount(layer);
        }
        // The bitmap is drawn at 0,0 of the view's canvas, so the target's window coordinates
        // assume the overlay spans the window from its origin.
        canvas.drawBitmap(maskBitmap, 0, 0, mBackgroundPaint);
    }

    // 我们在onDraw方法实现功能
    @Override
    protected void onDraw(Canvas canvas) {
        // All drawing is delegated to drawMaskLayer; the children are drawn afterwards by the
        // ViewGroup.
        Log.i(TAG, " --- onDraw");
        drawMaskLayer(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Logs and defers to the superclass; no custom measurement.
        Log.i(TAG, " --- onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Logs and defers to the superclass; child placement comes from the LayoutParams set in
        // addHintView and addConfirmView.
        Log.i(TAG, " --- onLayout");
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Needs the target to be laid out. A zero width or height clears hasMeasure, which blocks
     * show(). The size is stored only while either recorded dimension is still 0, so later calls
     * update the location but not the size. A y of 0 also leaves hasMeasure unset. The method is
     * public, so it can be called again after layout to make a later show() work.
     */
    public void getTargetViewPosition() {
        if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
            // 获取目标view位置
            // 相对于window 窗体左上角
            mTargetView.getLocationInWindow(mTargetViewLocation);
            if (mTargetViewWidth == 0 || mTargetViewHeight == 0) {
                mTargetViewWidth = mTargetView.getWidth();
                mTargetViewHeight = mTargetView.getHeight();
            }
            if (mTargetViewLocation[0] >= 0 && mTargetViewLocation[1] > 0){
                hasMeasure = true;
            }
        }else {
            hasMeasure = false;
        }
    }

    /**
     * Copies every builder setting. Each uniform value, when non-zero, then overwrites its four
     * side values. For example, padding 8 with paddingLeft 20 gives 8 on every side; only a
     * uniform value of 0 lets per-side values through.
     */
    public void initParams(Builder.GuideViewParams params){
        Log.i(TAG, "initParams");
        mTargetView = params.mTargetView;
        mHintView = params.mHintView;
        mHintViewSpace = params.mHintViewSpace;
        mTransparentPadding = params.mTransparentPadding;
        mTransparentPaddingLeft = params.mTransparentPaddingLeft;
        mTransparentPaddingTop = params.mTransparentPaddingTop;
        mTransparentPaddingRight = params.mTransparentPaddingRight;
        mTransparentPaddingBottom = params.mTransparentPaddingBottom;
        mTransparentMargin = params.mTransparentMargin;
        mTransparentMarginLeft = params.mTransparentMarginLeft;
        mTransparentMarginRight = params.mTransparentMarginRight;
        mTransparentMarginTop = params.mTransparentMarginTop;
        mTransparentMarginBottom = params.mTransparentMarginBottom;
        mHintViewMargin = params.mHintViewMargin;
        mHintViewMarginLeft = params.mHintViewMarginLeft;
        mHintViewMarginRight = params.mHintViewMarginRight;
        mHintViewMarginTop = params.mHintViewMarginTop;
        mHintViewMarginBottom = params.mHintViewMarginBottom;
        mHintViewDirection = params.mDirection;
        // The builder's colour overwrites the default and is passed on to mBackgroundPaint.
        MASK_LAYER_COLOR = params.MASK_LAYER_COLOR;
        // The paint is updated here because the constructor set it before the builder's colour was
        // known.
        mBackgroundPaint.setColor(MASK_LAYER_COLOR);
        mHintLayoutParams = params.mHintLayoutParams;
        mConfirmLayoutParams = params.mConfirmLayoutParams;
        ovalView = params.ovalView;
        confirmView = params.confirmView;
        drawType = params.type;
        if (mTransparentPadding != 0) {
            mTransparentPaddingLeft = mTransparentPadding;
            mTransparentPaddingRight = mTransparentPadding;
            mTransparentPaddingTop = mTransparentPadding;
            mTransparentPaddingBottom = mTransparentPadding;
        }
        if (mTransparentMargin!= 0) {
            mTransparentMarginLeft = mTransparentMargin;
            mTransparentMarginRight = mTransparentMargin;
            mTransparentMarginTop= mTransparentMargin;
            mTransparentMarginBottom= mTransparentMargin;
        }
        if (mHintViewMargin!= 0) {
            mHintViewMarginLeft = mHintViewMargin;
            mHintViewMarginRight = mHintViewMargin;
            mHintViewMarginTop = mHintViewMargin;
            mHintViewMarginBottom = mHintViewMargin;
        }
    }

    /**
     * Requires a successful getTargetViewPosition and runs once per instance. The children are
     * added before the view is attached to mDecorView. Giving this ViewGroup a transparent
     * background drawable clears its will-not-draw flag, so onDraw, which paints the mask, is
     * called.
     */
    public void show(){
        if (!isShowing && hasMeasure) {
            setBackgroundColor(Color.TRANSPARENT);
            addHintView();
            addConfirmView();
            mDecorView.addView(this);
            isShowing = true;
        }
    }

    public boolean isShowing(){
        return isShowing;
    }

    /**
     * Fluent builder: the setters only record values into GuideViewParams, and nothing is checked
     * until create().
     */
    public static class Builder {
        private Context mContext;
        private GuideViewParams mParams;

        public Builder(Context context){
            mParams = new GuideViewParams(); // 初始化GuideViewParams
            mContext = context;
        }

        /**
         * Plain holder shared by Builder and GuideView.initParams. Unset ints stay 0, which
         * initParams reads as "use the per-side values". Hint spacing defaults to 20, and the mask
         * colour has its own default.
         */
        private static class GuideViewParams {
            View mTargetView;
            View mHintView;
            View confirmView;
            private Drawable ovalView;

            int mHintViewSpace = 20;

            int mTransparentPadding;
            int mTransparentPaddingLeft;
            int mTransparentPaddingRight;
            int mTransparentPaddingTop;
            int mTransparentPaddingBottom;

            int mTransparentMargin;
            int mTransparentMarginLeft;
            int mTransparentMarginRight;
            int mTransparentMarginTop;
            int mTransparentMarginBottom;

            int mHintViewMargin;
            int mHintViewMarginLeft;
            int mHintViewMarginRight;
            int mHintViewMarginTop;
            int mHintViewMarginBottom;

            int type;
            int mDirection;
            int MASK_LAYER_COLOR = 0xcc1d1c1c;
            RelativeLayout.LayoutParams mHintLayoutParams;
            RelativeLayout.LayoutParams mConfirmLayoutParams;
            /**
             * Attached to both the confirm view and the overlay itself in create().
             */
            View.OnClickListener mClickListener;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            mParams.mClickListener = listener;
            return this;
        }

        /**
         * 设置要引导的目标view id
         */
        public Builder setTargetView(int targetViewId) {
            // Casts the context to AppCompatActivity, so another context type throws
            // ClassCastException here. An id not found leaves the target null, and create() then
            // throws.
            mParams.mTargetView = ((AppCompatActivity)mContext).findViewById(targetViewId);
            return this;
        }

        /**
         * 设置要引导的目标view
         */
        public Builder setTargetView(View targetView) {
            mParams.mTargetView = targetView;
            return this;
        }

        /**
         * 设置提示 view直接使用自定义view填入
         */
        public Builder setHintView(View hintView) {
            mParams.mHintView = hintView;
            return this;
        }

        /**
         * 设置确认按钮
         */
        public Builder setConfirmView(View view) {
            mParams.confirmView = view;
            return this;
        }

        /**
         * 镂空图像
         */
        public Builder setOvalView(int view) {
            // Resource id 0 clears the drawable, which gives a mask with no hole and zero-size
            // offsets in addHintView.
            if (view != 0) {
                mParams.ovalView = mContext.getResources().getDrawable(view);
            } else {
                mParams.ovalView = null;
            }
            return this;
        }

        /**
         * 设置要引导的目标view与tip view 的间距
         */
        public Builder setHintViewSpace(int space) {
            mParams.mHintViewSpace = space;
            return this;
        }

        /**
         * 设置tip view 的边距
         */
        public Builder setHintViewMargin(int margin) {
            mParams.mHintViewMargin = margin;
            return this;
        }

        public Builder setHintViewMarginLeft(int margin) {
            mParams.mHintViewMarginLeft = margin;
            return this;
        }

        public Builder setHintViewMarginRight(int margin) {
            mParams.mHintViewMarginRight = margin;
            return this;
        }

        public Builder setHintViewMarginTop(int margin) {
            mParams.mHintViewMarginTop = margin;
            return this;
        }

        public Builder setHintViewMarginBottom(int margin) {
            mParams.mHintViewMarginBottom = margin;
            return this;
        }

        /**
         * The code is read by the switch in addHintView: 10, 11, 12, 20, 21, 22, 30 or 40.
         */
        public Builder setHintViewDirection(int position) {
            mParams.mDirection = position;
            return this;
        }

        /**
         * 设置遮罩图层背景色
         */
        public Builder setBackgroundColor(int backgroundColor) {
            mParams.MASK_LAYER_COLOR = backgroundColor;
            return this;
        }

        /**
         * 设置镂空图形的外边距 默认0，值可正 可负
         */
        public Builder setTransparentMargin(int padding) {
            // Uniform shift of the cut-out; a non-zero value overrides the four side setters
            // below.
            mParams.mTransparentMargin = padding;
            return this;
        }

        public Builder setTransparentMarginLeft(int mTransparentMarginLeft) {
            mParams.mTransparentMarginLeft = mTransparentMarginLeft;
            return this;
        }

        public Builder setTransparentMarginRight(int mTransparentMarginRight) {
            mParams.mTransparentMarginRight = mTransparentMarginRight;
            return this;
        }

        public Builder setTransparentMarginTop(int mTransparentMarginTop) {
            mParams.mTransparentMarginTop = mTransparentMarginTop;
            return this;
        }

        public Builder setTransparentMarginBottom(int mTransparentMarginBottom) {
            mParams.mTransparentMarginBottom = mTransparentMarginBottom;
            return this;
        }


        /**
         * 设置镂空图形的边距 默认0
         */
        public Builder setTransparentOvalPadding(int padding) {
            // Uniform growth of the cut-out; a non-zero value overrides the four side setters
            // below.
            mParams.mTransparentPadding = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingLeft(int mTransparentPaddingLeft) {
            mParams.mTransparentPaddingLeft = mTransparentPaddingLeft;
            return this;
        }

        public Builder setTransparentOvalPaddingRight(int mTransparentPaddingRight) {
            mParams.mTransparentPaddingRight = mTransparentPaddingRight;
            return this;
        }

        public Builder setTransparentOvalPaddingTop(int mTransparentPaddingTop) {
            mParams.mTransparentPaddingTop = mTransparentPaddingTop;
            return this;
        }

        public Builder setTransparentOvalPaddingBottom(int mTransparentPaddingBottom) {
            mParams.mTransparentPaddingBottom = mTransparentPaddingBottom;
            return this;
        }

        /**
         * Chooses the bounds formula in drawMaskLayer, one of 0 to 3.
         */
        public Builder setType(int type) {
            mParams.type = type;
            return this;
        }

        /**
         * 设置提示view的布局参数
         *
         * @param layoutParams 布局参数
         */
        public Builder setHintLayoutParams(RelativeLayout.LayoutParams layoutParams) {
            mParams.mHintLayoutParams = layoutParams;
            return this;
        }

        public Builder setConfirmLayoutParams(RelativeLayout.LayoutParams layoutParams) {
            mParams.mConfirmLayoutParams = layoutParams;
            return this;
        }

        /**
         * 创建引导view
         */
        public GuideView create() {
            // The target is the only required setting; every other value has a default.
            if (mParams.mTargetView == null) {
                throw new RuntimeException("please set a targetView");
            }
            GuideView guideView = new GuideView(mContext);
            guideView.initParams(mParams);
            if (mParams.confirmView != null) {
                // A null listener is passed through as well, leaving whatever
                // View.setOnClickListener does with null.
                mParams.confirmView.setOnClickListener(mParams.mClickListener);
            }
            guideView.setOnClickListener(mParams.mClickListener);
            // Measures at creation time. If the target has not been laid out yet, the returned
            // view will not show until this is called again.
            guideView.getTargetViewPosition();
            return guideView;
        }

        /**
         * 创建并展示引导view
         */
        public void show() {
            // The created view is not returned, so if the target was unmeasured the call displays
            // nothing and leaves no instance to retry.
            create().show();
        }
    }
}
