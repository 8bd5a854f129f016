package com.os.bltv.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Writes a black-on-white QR code of the content as a PNG file, with the logo (if any) over its
     * centre at a fifth of its width; high error correction keeps it readable under the logo.
     *
     * @return false when the code or the file could not be made
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int logoWidth = width / 5;
                int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
