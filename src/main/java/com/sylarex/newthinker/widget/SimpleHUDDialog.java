/*
 * A centered status dialog built from the simplehud layout and style. createDialog must be used to
 * build it, because setImage and setMessage look up views that exist only after its setContentView
 * call. setImage spins the image only when it is given the spinner drawable.
 */
package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

class SimpleHUDDialog extends Dialog {
    /**
     * 描述：自定义Dialog 的构造函数，包括 Dialog 的 style，context
     *
     * @param context 如果Dialog在Activity中需要用到this，
     * 如果Dialog在Fragment中需要用到getActivity()
     **/
    public SimpleHUDDialog(Context context, int theme) {
        super(context, theme);
    }

    public static SimpleHUDDialog createDialog(Context context) {
        SimpleHUDDialog dialog = new SimpleHUDDialog(context, R.style.SimpleHUD);
        dialog.setContentView(R.layout.simplehud);
        // Gravity is set on the window attributes after the content view is in place, so the
        // dialog sits in the middle of the screen.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public void setImage(Context context, int Drawable) {
        ImageView imageView = (ImageView) findViewById(R.id.simplehud_image);
        imageView.setImageResource(Drawable);
        // Only the spinner drawable gets the rotation animation; any other resource is shown as a
        // still image.
        if (Drawable == R.drawable.simplehud_spinner) {
            Animation progressImageAnim = AnimationUtils.loadAnimation(context, R.anim.progressbar);
            // 先调用start()，再调用startAnimation
            progressImageAnim.start();
            imageView.startAnimation(progressImageAnim);
        }
    }

    public void setMessage(String text) {
        TextView textView = (TextView) findViewById(R.id.simplehud_message);
        textView.setText(text);
    }
}
