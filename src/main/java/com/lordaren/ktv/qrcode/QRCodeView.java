package com.lordaren.ktv.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a URL as a QR code: black modules on white, scaled to the view's size.
 */
public class QRCodeView extends View {

    private final Paint paint = new Paint();
    private BitMatrix matrix;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showUrl(String url) {
        // Clears the old code first, so an empty URL or one that fails to encode shows nothing.
        matrix = null;
        if (url != null && !url.isEmpty()) {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            try {
                // Sizes of 0 ask for the smallest matrix, one bit per module, so onDraw does all
                // the scaling.
                matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 0, 0, hints);
            } catch (WriterException e) {
                matrix = null;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix == null) {
            return;
        }
        // The matrix is square, so its width is the module count on both sides.
        int n = matrix.getWidth();
        // With n = 25 on a 300 x 200 view: size 200, each cell 8 px, left 50, top 0, so the code
        // is centred.
        float size = Math.min(getWidth(), getHeight());
        float cell = size / n;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        paint.setColor(Color.WHITE);
        // A white square under the code keeps it readable on a dark background.
        canvas.drawRect(left, top, left + size, top + size, paint);
        paint.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (matrix.get(x, y)) {
                    canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, paint);
                }
            }
        }
    }
}
