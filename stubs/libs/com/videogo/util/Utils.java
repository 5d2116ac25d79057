// Stand-in for com.videogo.util.Utils of the EZVIZ open SDK (not served by Maven Central).
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
