/*
 * Title-bar view that inflates its own layout and wires its five child views. It reads an optional
 * title, back-button visibility, right text, right image and edit text from XML attributes. All
 * clicks go through one onClick, which tells the views apart by identity and sends each to its
 * optional listener; the back button has a default action. The public setters change the same
 * child views at run time.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * Title bar used by most screens: a back button on the left (finishes the activity unless a
 * LeftListener is set), an edit button beside it, the title in the middle, and on the right a
 * text and an image that both call the RightListener. Setting the right or edit text shows it.
 * Layout attributes: mainTitle, showLeft, rightText, rightImg, editText.
 */
public class CommonToolbar extends RelativeLayout implements View.OnClickListener {

    public interface LeftListener {
        void leftClick();
    }

    public interface RightListener {
        void rightClick();
    }

    public interface EditListener {
        void editClick();
    }

    private ImageView leftImg;
    private TextView editBtn;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImg;
    private LeftListener leftListener;
    private RightListener rightListener;
    private EditListener editListener;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated views directly under this RelativeLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true);
        leftImg = (ImageView) findViewById(R.id.toolbar_left_img);
        editBtn = (TextView) findViewById(R.id.toolbar_edit_btn);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        rightText = (TextView) findViewById(R.id.toolbar_right_text);
        rightImg = (ImageView) findViewById(R.id.toolbar_right_img);
        leftImg.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImg.setOnClickListener(this);

        // attrs is null when the one-argument constructor is used; the TypedArray then holds only
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        String title = a.getString(R.styleable.CommonToolbar_mainTitle);
        if (title != null) {
            titleText.setText(title);
        }
        // The back button shows unless showLeft is set to false.
        leftImg.setVisibility(a.getBoolean(R.styleable.CommonToolbar_showLeft, true) ? VISIBLE : GONE);
        String right = a.getString(R.styleable.CommonToolbar_rightText);
        if (right != null) {
            rightText.setText(right);
            // The right text, right image and edit button are made visible only when their
            // attribute is present; otherwise they keep the visibility set in the layout.
            rightText.setVisibility(VISIBLE);
        }
        int img = a.getResourceId(R.styleable.CommonToolbar_rightImg, 0);
        if (img != 0) {
            rightImg.setImageResource(img);
            rightImg.setVisibility(VISIBLE);
        }
        String edit = a.getString(R.styleable.CommonToolbar_editText);
        if (edit != null) {
            editBtn.setText(edit);
            editBtn.setVisibility(VISIBLE);
        }
        // The TypedArray must be recycled once all attributes have been read.
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // With no LeftListener, back finishes the hosting activity; when the context is not an
        // activity it does nothing.
        if (v == leftImg) {
            if (leftListener != null) {
                leftListener.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == editBtn) {
            // With no EditListener the tap is ignored.
            if (editListener != null) {
                editListener.editClick();
            }
        } else if (rightListener != null) {
            rightListener.rightClick();
        }
    }

    public void setMainTitle(String title) {
        titleText.setText(title);
    }

    public void setMainTitle(int resId) {
        titleText.setText(resId);
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden text gives up its space in the layout.
     */
    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        rightText.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightTextClickable(boolean clickable) {
        // setEnabled(false) also blocks clicks, so a disabled right text never reaches onClick.
        rightText.setClickable(clickable);
        rightText.setEnabled(clickable);
    }

    public void setRightImg(int resId) {
        rightImg.setImageResource(resId);
    }

    public void setRightImgVisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditText(int resId) {
        editBtn.setText(resId);
        editBtn.setVisibility(VISIBLE);
    }

    public void setEditBtnVisible(boolean visible) {
        editBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the right image, not the right text.
     */
    public View getRightBtn() {
        return rightImg;
    }

    public View getEditBtn() {
        return editBtn;
    }
}
