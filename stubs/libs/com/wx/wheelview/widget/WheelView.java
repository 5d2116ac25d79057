// Stand-in for com.wx.wheelview.widget.WheelView of the WheelView library (com.wx.wheelview, not
// served by Maven Central): a ListView that keeps one selected item, with the members the app uses.
// It is as tall as its wheelSize rows (unless its layout fixes the height) and the Common and Holo
// skins mark the middle row, the selection, with lines above and below it; the extra text (a unit)
// stands after the selected row's text.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    /**
     * Of these fields this stub reads only holoBorderColor; the library also applies the
     * background color and the text colors, sizes, alpha and zoom to the rows, all of which are
     * ignored here.
     */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        public float selectedTextZoom = -1;

        public WheelViewStyle() {
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList;
    private int mWheelSize = 3;
    private boolean mLoop = false;
    private int mCurrentPosition = -1;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private String mExtraText;
    private int mExtraTextColor = Color.BLACK;
    private int mExtraTextSize;
    private int mExtraMargin;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private final Paint mLinePaint = new Paint();
    private final Paint mExtraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    // the row across the middle of the wheel is the selection: it is brought between the lines
                    int middleRow = getFirstVisiblePosition() + middleChild();
                    int data = mWheelAdapter == null ? -1 : mWheelAdapter.toDataPosition(middleRow);
                    setSelectionFromTop(middleRow, (getHeight() - getChildAt(middleChild()).getHeight()) / 2);
                    if (data >= 0) {
                        select(data);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                int data = mWheelAdapter == null ? -1 : mWheelAdapter.toDataPosition(position);
                if (data >= 0) {
                    setSelection(data);
                }
            }
        });
    }

    /** A wheel shows wheelSize rows: without a fixed height it measures one row and takes that many. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getAdapter() != null
                && getAdapter().getCount() > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int padding = getListPaddingTop() + getListPaddingBottom();
            int row = getMeasuredHeight() - padding - getVerticalFadingEdgeLength() * 2;
            int height = row * mWheelSize + padding;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin != Skin.None && getChildCount() > 0) {
            int row = getChildAt(0).getHeight();
            int top = (getHeight() - row) / 2;
            // Common and Holo look the same in this stub, two lines in holoBorderColor or gray,
            // while the library draws the two skins differently.
            mLinePaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : Color.GRAY);
            mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + row, getWidth(), top + row, mLinePaint);
        }
        if (mExtraText != null && getChildAt(middleChild()) instanceof TextView) {
            // on the selected row's baseline, margin after its text but inside the wheel, never on the
            // text; textSize and margin are pixels of the 3x (xxhdpi) phones the callers were set for
            TextView selected = (TextView) getChildAt(middleChild());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mExtraPaint.setColor(mExtraTextColor);
            mExtraPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mExtraTextSize / 3f, metrics));
            float end = selected.getLeft() + selected.getCompoundPaddingLeft() + selected.getLayout().getLineRight(0);
            float x = Math.min(end + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mExtraMargin / 3f, metrics),
                    getWidth() - mExtraPaint.measureText(mExtraText));
            canvas.drawText(mExtraText, Math.max(end, x), selected.getTop() + selected.getBaseline(), mExtraPaint);
        }
    }

    /** Index of the child lying across the middle of the wheel, between the lines. */
    private int middleChild() {
        int i = 0;
        while (i < getChildCount() - 1 && getChildAt(i).getBottom() <= getHeight() / 2) {
            i++;
        }
        return i;
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList).setWheelSize(mWheelSize).setLoop(mLoop);
        super.setAdapter(mWheelAdapter);
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        }
        if (list == null || list.isEmpty()) {
            mCurrentPosition = -1;
        } else {
            setSelection(mCurrentPosition < 0 || mCurrentPosition >= list.size() ? 0 : mCurrentPosition);
        }
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(wheelSize);
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mWheelAdapter != null) {
            mWheelAdapter.setLoop(loop);
            setSelection(mCurrentPosition); // the rows changed: bring the selection back to the middle
        }
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /** Selects the data item at the given index and scrolls it to the middle of the wheel. */
    @Override
    public void setSelection(int selection) {
        if (mList == null || mList.isEmpty() || selection < 0 || selection >= mList.size()) {
            return;
        }
        int row = selection;
        if (mLoop) {
            // start in the middle of the endless list, on a row that maps to the selection
            int base = Integer.MAX_VALUE / 2;
            row = base - base % mList.size() + selection;
        }
        super.setSelection(mLoop ? row - mWheelSize / 2 : row);
        select(selection);
    }

    private void select(int position) {
        mCurrentPosition = position;
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(position, mList.get(position));
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        return mCurrentPosition < 0 || mList == null ? null : mList.get(mCurrentPosition);
    }
}
