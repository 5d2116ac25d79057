/*
 * Shows the current user's name as a QR code image. createQrBitmap asks ZXing for a QR matrix,
 * paints each module black or white into a pixel array and wraps it in a bitmap. initView calls it
 * once, from onCreate, with a 300dp square converted to pixels, and puts the result in the image
 * view.
 */
package com.sylarex.newthinker.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity {

    private ImageView qrCodeView;

    /**
     * 生成二维码
     */
    public static Bitmap createQrBitmap(String str, int width, int height) {
        // Stays null and is returned as null when encode throws WriterException, because that
        // catch only prints the trace.
        Bitmap newBitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Level H gives ZXing's highest error correction, so the code needs more modules than at
        // lower levels.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Sets UTF-8 as the text encoding, so names with non-ASCII characters are encoded as UTF-8
        // bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            // One ARGB int per pixel in row-major order, so (x, y) sits at y * width + x. For
            // example, with width 900, pixel (2, 1) is index 902.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 stores the same 0xAARRGGBB layout as the opaque black and white ints
            // written above, and setPixels uses width as the row stride.
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ee) {
            // ZXing raises this for input it rejects, such as empty content. The caller then gets
            // null.
            return null;
        }
        return newBitmap;
    }

    @Override
    public void initView() {
        qrCodeView = (ImageView) findViewById(R.id.qrCode);
        // A null bitmap leaves the image view empty rather than failing.
        qrCodeView.setImageBitmap(createQrBitmap(GlobalData.soLib.api.getCurUsername(),
                DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 300)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

}
