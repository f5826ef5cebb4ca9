package com.app.synjones.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具（zxing）
 */
public class QRCodeUtil {

    private static final int DEFAULT_SIZE = 500;

    /**
     * 生成默认大小的二维码
     */
    public Bitmap createQRImage(String content) {
        return createQRImage(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * 生成指定宽高的二维码，内容为空或生成失败时返回 null
     */
    public Bitmap createQRImage(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return toBitmap(encode(content, width, height, ErrorCorrectionLevel.M));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成中间带图标的二维码。图标占二维码边长的五分之一，用高容错级别保证能扫出。
     */
    public Bitmap createCode(String content, Bitmap logo) throws WriterException {
        Bitmap qr = toBitmap(encode(content, DEFAULT_SIZE, DEFAULT_SIZE, ErrorCorrectionLevel.H));
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        int logoSize = DEFAULT_SIZE / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(qr);
        int offset = (DEFAULT_SIZE - logoSize) / 2;
        canvas.drawBitmap(scaled, offset, offset, null);
        return qr;
    }

    private BitMatrix encode(String content, int width, int height, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }

    private Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
