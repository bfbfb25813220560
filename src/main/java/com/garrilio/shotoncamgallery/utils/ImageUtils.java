/*
 * Adds watermarks to photos and also holds bitmap helpers for resizing, compressing, copying and
 * Base64 conversion. addWaterMark is the entry point: it reads the user's settings from
 * StoredPreferencesValue and builds a logo-and-text strip with createwatermark. It then places
 * that strip with addPhoneMark, draws the current time with addTimeMark, or does both. Finally it
 * writes the result as a JPEG and asks the media scanner to index it. All sizes and margins are
 * scaled by calculateRatio, so marks keep the same proportion on images of any resolution.
 * createwatermark sets the static filter field, which every call overwrites.
 */
package com.garrilio.shotoncamgallery.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.garrilio.shotoncamgallery.R;
import com.garrilio.shotoncamgallery.StoredPreferencesValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    /**
     * These three strings match the case labels that addWaterMark switches on for the stored mark
     * type.
     */
    static String markType_phone = "Model watermark";
    static String markType_time = "Time watermark";
    static String markType_both = "Model and time";
    static ColorFilter filter;


    public static Bitmap addWaterMark(Context context, Bitmap bmp_src, String outputPath) {
        if (bmp_src == null) {
            return null;
        }
        // The key strings passed to each getter are forwarded to StoredPreferencesValue as-is.
        String shotOnText = StoredPreferencesValue.getShotOnText("ShotOn", context);
        String shotByText = StoredPreferencesValue.getShotByText("ShotBy", context);
        String markType = StoredPreferencesValue.getMarkType("MarkType", context);
        String waterMarkAlignment = StoredPreferencesValue.getWatermarkAlignString("watenark_alignment", context);
        String timeAlignment = StoredPreferencesValue.getTimeAlignString("time_alignment", context);
        String stringLogo = StoredPreferencesValue.getLogoString("Logo", context);
        // The logo is kept in preferences as a Base64 PNG. When nothing is stored, the bundled
        // drawable is encoded and saved, so later calls and StringToBitMap get a non-empty string.
        if (stringLogo.equals("")) {
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.s01);
            stringLogo = BitMapToString(mBitmap);
            StoredPreferencesValue.setLogoString("Logo", stringLogo, context);
        }
        Log.e("markType", markType);
        Log.e("target", outputPath);
        int width = bmp_src.getWidth();
        int height = bmp_src.getHeight();
        Bitmap markedBitmap = null;

        // For "Model and time" the time is drawn first and the logo strip is placed on top of that
        // copy, so both marks end up in one bitmap. The strip is still sized from bmp_src, which
        // has the same dimensions as the copy. createwatermark returns null when the strip would
        // not fit inside the photo, and that aborts the whole call before any file is opened.
        switch (markType) {
            case "Model watermark":
                Bitmap largeLogo = StringToBitMap(stringLogo);
                Bitmap bmp_temp_LogoMark = createwatermark(context, bmp_src, largeLogo, new String[]{shotOnText, shotByText});
                if (bmp_temp_LogoMark == null) {
                    return null;
                }
                markedBitmap = addPhoneMark(context, bmp_src, bmp_temp_LogoMark, waterMarkAlignment);
                break;
            case "Time watermark":
                markedBitmap = addTimeMark(context, bmp_src, timeAlignment);
                break;
            case "Model and time":
                Bitmap timeMark_temp = addTimeMark(context, bmp_src, timeAlignment);
                Bitmap temp_LogoMark = StringToBitMap(stringLogo);
                Bitmap bmp_temp_LogoMark_both = createwatermark(context, bmp_src, temp_LogoMark, new String[]{shotOnText, shotByText});
                if (bmp_temp_LogoMark_both == null) {
                    return null;
                }
                markedBitmap = addPhoneMark(context, timeMark_temp, bmp_temp_LogoMark_both, waterMarkAlignment);
                break;
        }

        // The parent directory is created first because FileOutputStream fails with
        // FileNotFoundException when the directory is missing.
        File f = new File(outputPath);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (markedBitmap != null) {
            // Quality 100 gives the largest JPEG; use compressImage when a size limit matters.
            markedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Broadcasting a scan request for the file URI lets gallery apps see the new image without
        // a restart.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.getApplicationContext().sendBroadcast(mediaScanIntent);


        return markedBitmap;
    }


    /**
     * Returns a new ARGB_8888 copy of src with the watermark drawn at one of four corners; src
     * itself is not modified.
     */
    public static Bitmap addPhoneMark(Context context, Bitmap src, Bitmap watermark, String align) {
        if (src == null) {
            return null;
        }

        int w_src = src.getWidth();
        int h_src = src.getHeight();
        int w_wm = watermark.getWidth();
        int h_wm = watermark.getHeight();
        String textSize = StoredPreferencesValue.getTextSize("size", context);
        Log.e("src+wm width", w_src + ":" + w_wm);
        Log.e("src+wm Height", h_src + ":" + h_wm);

        Bitmap result = Bitmap.createBitmap(w_src, h_src, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(result);
        cv.drawBitmap(src, 0, 0, null); // in 0,0 coordinates

        float x = 0, y = 0;
        Bitmap resizedWatermark = null;
        float ratio = calculateRatio(src);
        // scaleWidth and scaleHeight only feed the log lines below; the actual scaling is done
        // through the matrix.
        int scaleWidth = Math.round(w_wm * ratio);
        int scaleHeight = Math.round(h_wm * ratio);
        Log.e("src+wm scaleWidth", w_src + ":" + scaleWidth);
        Log.e("src+wm scaleHeight", h_src + ":" + scaleHeight);


        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Scaling happens in two steps. First the strip's longer side is set to a fixed size
        // chosen by the size preference, then the matrix scales it by the image ratio. For
        // example, SIZE L on an image with ratio 0.5 gives a longest side of 800 × 0.5 = 400 px.
        switch (textSize) {
            case "SIZE M":
                resizedWatermark = getResizedBitmap(watermark, 600);
                break;
            case "SIZE L":
                resizedWatermark = getResizedBitmap(watermark, 800);
                break;
            case "SIZE XL":
                resizedWatermark = getResizedBitmap(watermark, 1000);
                break;
            case "SIZE XXL":
                resizedWatermark = getResizedBitmap(watermark, 1200);
                break;
            case "SIZE XXXL":
                resizedWatermark = getResizedBitmap(watermark, 1300);
                break;
        }

        int w_temp = resizedWatermark.getWidth();
        int h_temp = resizedWatermark.getHeight();

        Bitmap scaledWatermark = Bitmap.createBitmap(resizedWatermark, 0, 0, w_temp, h_temp, matrix, true);

        // Margins are 20 × ratio from the side edge. The top corners use 40 × ratio from the top
        // edge; the bottom corners use 20 × ratio from the bottom. drawBitmap positions the strip
        // by its top-left corner, which is why right and bottom positions subtract the strip's own
        // width or height.
        switch (align) {
            case "TopLeft":
                x = 20 * ratio;
                y = 40 * ratio;
                cv.drawBitmap(scaledWatermark, x, y, null);
                break;
            case "TopRight":
                x = w_src - scaledWatermark.getWidth() - 20 * ratio;
                y = 40 * ratio;
                cv.drawBitmap(scaledWatermark, x, y, null);
                break;
            case "BottomLeft":
                x = 20 * ratio;
                y = h_src - scaledWatermark.getHeight() - 20 * ratio;
                cv.drawBitmap(scaledWatermark, x, y, null);
                break;
            case "BottomRight":
                x = w_src - scaledWatermark.getWidth() - 20 * ratio;
                y = h_src - scaledWatermark.getHeight() - 20 * ratio;
                cv.drawBitmap(scaledWatermark, x, y, null);
                break;

        }

        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();

        return result;
    }

    /**
     * Draws the current date and time ("yyyy-MM-dd HH:mm"), not the photo's capture time, onto a
     * new copy of the bitmap. It uses the stored colour, the font file from assets/fonts and the
     * stored size.
     */
    public static Bitmap addTimeMark(Context context, Bitmap bitmap_src, String align) {
        if (bitmap_src == null) {
            return null;
        }
        int w_src = bitmap_src.getWidth();
        int h_src = bitmap_src.getHeight();

        int text_Color = StoredPreferencesValue.getTextColor("color", context);
        String text_typeFace = StoredPreferencesValue.getTextTypeface("text_typeface", context);
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + text_typeFace);
        String textSize = StoredPreferencesValue.getTextSize("size", context);


        Bitmap bitmap_result = Bitmap.createBitmap(w_src, h_src, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap_result);
        cv.drawBitmap(bitmap_src, 0, 0, null); //draw bitmap
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timestamp = sdf.format(new Date());
        float ratio = calculateRatio(bitmap_src); //get magnification ratio
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(text_Color);
        paint.setTypeface(customFont);
        // The text size is a dp value converted to pixels and then scaled by the image ratio. With
        // density 3 and ratio 0.5, SIZE M becomes 135 × 0.5 = 67.5 px.
        switch (textSize) {
            case "SIZE M":
                paint.setTextSize(dp2px(context, 45) * ratio);
                break;
            case "SIZE L":
                paint.setTextSize(dp2px(context, 50) * ratio);
                break;
            case "SIZE XL":
                paint.setTextSize(dp2px(context, 55) * ratio);
                break;
            case "SIZE XXL":
                paint.setTextSize(dp2px(context, 60) * ratio);
                break;
            case "SIZE XXXL":
                paint.setTextSize(dp2px(context, 65) * ratio);
                break;
        }
        float x = 0, y = 0;
        Rect bounds = new Rect();
        // drawText places text by its baseline. The measured bounds are therefore added for the
        // top corners, so the glyphs sit below the margin, and subtracted for the bottom corners.
        paint.getTextBounds(timestamp, 0, timestamp.length(), bounds);
        switch (align) {
            case "TopLeft":
                x = 20 * ratio;
                y = 20 * ratio + bounds.height();
                cv.drawText(timestamp, x, y, paint);
                break;
            case "TopRight":
                x = w_src - bounds.width() - 20 * ratio;
                y = bounds.height() + 20 * ratio;
                cv.drawText(timestamp, x, y, paint);
                break;
            case "BottomLeft":
                x = 20 * ratio;
                y = h_src - bounds.height() - 20 * ratio;
                cv.drawText(timestamp, x, y, paint);
                break;
            case "BottomRight":
                x = w_src - bounds.width() - 20 * ratio;
                y = h_src - bounds.height() - 20 * ratio;
                cv.drawText(timestamp, x, y, paint);
                break;
        }
        cv.save();
        cv.restore();
        return bitmap_result;
    }


    /**
     * Builds the logo-plus-text strip. The logo is tinted with the text colour:
     * LightingColorFilter multiplies each channel by that colour, so a white logo takes the colour
     * exactly. Each text line is drawn to the right of the logo, and the canvas is cropped to the
     * area used.
     */
    public static Bitmap createwatermark(Context context, Bitmap src, Bitmap logo, String[] waterMarkText) {
        int w = src.getWidth();
        int h = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        Paint paint = new Paint();

        int text_Color = StoredPreferencesValue.getTextColor("color", context);
        String text_typeFace = StoredPreferencesValue.getTextTypeface("text_typeface", context);
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + text_typeFace);
        filter = new LightingColorFilter(text_Color, 1);
        paint.setColorFilter(filter);

        Bitmap bmp_Watermark = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas textCanvas = new Canvas(bmp_Watermark);
        textCanvas.drawBitmap(logo, 0, 0, paint); //draw bitmap

        Paint[] mTextPaint = new Paint[waterMarkText.length];       //drawText
        // Text starts a quarter of the logo width to the right of the logo, with the first
        // baseline at half the logo's height. Each later line moves down by the previous line's
        // measured height. For example, with a 200×160 logo the text starts at x = 250, y = 80.
        int offsetY = logoHeight / 2;
        int offsetX = logoWidth / 4 + logoWidth;
        int text_width = 0;
        // The first string is drawn at 130 px and the rest at 108 px. These sizes are fixed and
        // not scaled by ratio; addPhoneMark resizes the whole strip afterwards.
        for (int j = 0; j < waterMarkText.length; j++) {
            mTextPaint[j] = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint[j].setColor(text_Color);
            if (j == 0) {
                mTextPaint[j].setTextSize(130);
                mTextPaint[j].setTypeface(customFont);
            } else {
                mTextPaint[j].setTextSize(108);
                mTextPaint[j].setTypeface(customFont);
            }

            Rect bounds = new Rect();
            mTextPaint[j].getTextBounds(waterMarkText[j], 0, waterMarkText[j].length(), bounds);
            textCanvas.drawText(waterMarkText[j], offsetX, offsetY, mTextPaint[j]);
            offsetY += bounds.height();
            if (offsetX + bounds.width() > text_width) {
                text_width = offsetX + bounds.width();
            }
        }


        textCanvas.save();
        textCanvas.restore();
        offsetX = text_width + 10;
        offsetY = offsetY + 10;
        // The crop adds 10 px padding on the right and bottom, giving 860 × (final offsetY + 10)
        // in the example. It is kept only if it is strictly smaller than the source in both
        // directions; otherwise null is returned.
        if (offsetX < w && offsetY < h)
            return Bitmap.createBitmap(bmp_Watermark, 0, 0, offsetX, offsetY, null, false);

        return null;

    }

    /**
     * Variant strip builder: white text over a canvas twice the logo's size, with text starting at
     * a quarter of the logo width. Text sizes depend on whether the source is landscape (w > h) or
     * not, and the result is not cropped.
     */
    public static Bitmap drawMark(Context context, Bitmap src, Bitmap logo, String[] waterMarkText) {
        int w = src.getWidth();
        int h = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        Bitmap bmp_Watermark = Bitmap.createBitmap(2 * logoWidth, 2 * logoHeight, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(bmp_Watermark);

        textCanvas.drawBitmap(logo, 0, 0, null); //draw bitmap

        Paint[] mTextPaint = new Paint[waterMarkText.length];                //drawText
        int offsetY = logoHeight / 2;
        int offsetX = logoWidth / 4;
        for (int j = 0; j < waterMarkText.length; j++) {
            mTextPaint[j] = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint[j].setColor(Color.WHITE);
            if (j == 0) {
                if (w > h) {
                    mTextPaint[j].setTextSize(165);
                } else {
                    mTextPaint[j].setTextSize(128);
                }
            } else {
                if (w > h) {
                    mTextPaint[j].setTextSize(118);
                } else {
                    mTextPaint[j].setTextSize(96);
                }
            }

            Rect bounds = new Rect();
            mTextPaint[j].getTextBounds(waterMarkText[j], 0, waterMarkText[j].length(), bounds);
            textCanvas.drawText(waterMarkText[j], offsetX, offsetY, mTextPaint[j]);
            offsetY += bounds.height();
        }
        textCanvas.save();
        textCanvas.restore();


        return bmp_Watermark;

    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio; a square
     * image counts as the portrait branch. For example, 2000×1000 with maxSize 800 gives 800×400,
     * and 1000×2000 gives 400×800. Smaller images are scaled up.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 45 dp at density
        // 2.75 gives 123.75 + 0.5, which becomes 124.
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * The reference sizes are swapped by orientation so a landscape and a portrait image of the
     * same resolution get the same ratio. The smaller of the two axis ratios is used so a scaled
     * mark fits both ways. For example, a 2320×1740 landscape image gives min(0.5, 0.5) = 0.5.
     */
    public static float calculateRatio(Bitmap img_src) {
        float ratio = 1;
        int width = img_src.getWidth();
        int height = img_src.getHeight();
        if (width > height) {
            float h_ratio = height / (float) 3480;
            float w_ratio = width / (float) 4640;

            ratio = Math.min(h_ratio, w_ratio);

        } else {
            float h_ratio = height / (float) 4640;
            float w_ratio = width / (float) 3480;
            ratio = Math.min(h_ratio, w_ratio);
        }
        Log.e("ratio", ratio + "");
        return ratio;
    }

    /**
     * Returns true only when the source exists, is readable, reports a non-zero available() count
     * and is copied without an exception. Any exception is printed and leaves the result false.
     */
    public static boolean copyImage(String originalfile, String filename) {
        int byteread = 0;
        boolean flag = false;
        try {
            File oldfile = new File(originalfile);
            if (oldfile.exists()) {//If file exists
                if (oldfile.canRead()) {
                    InputStream inStream = new FileInputStream(oldfile); //Read in file
                    // The buffer is sized from available(), and the read loop repeats until read
                    // returns no more bytes.
                    int length = inStream.available();
                    Log.e("len", "" + length);
                    if (length > 0) {
                        byte[] buffer = new byte[length];
                        FileOutputStream fs = new FileOutputStream(filename);
                        while ((byteread = inStream.read(buffer)) > 0) {
                            fs.write(buffer, 0, byteread);
                        }
                        fs.flush();
                        fs.close();
                        flag = true;
                    }
                    inStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("copy", "" + flag);
        return flag;
    }

    public static Bitmap getBitMap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha. decodeFile returns
        // null for a missing or undecodable file.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The first measurement always uses quality 80, whatever the caller passed. The loop then
     * lowers the caller's quality by 10 per pass until the JPEG is at most target_size KB. It runs
     * while quality is still at least 10 before the decrement, so a start of 30 tries 20, 10 and
     * then 0. The returned bitmap is decoded from the last compressed bytes.
     */
    public static Bitmap compressImage(Bitmap image, int target_size, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        int kbyteSize = baos.toByteArray().length / 1024;
        while (kbyteSize > target_size && quality >= 10) {    //Loop while compressed picture is larger than target_size kb and quality stays at 0 or more, lowering quality by 10 each time
            baos.reset();                   //Reset bos to empty
            quality = quality - 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            kbyteSize = baos.toByteArray().length / 1024;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());  //Store compressed data in bais
        return BitmapFactory.decodeStream(bais, null, null);       //Generate image from ByteArrayInputStream data
    }

    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and a round trip through
        // StringToBitMap keeps the logo's pixels and transparency.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns null when the text is not valid Base64. decodeByteArray also yields null when the
     * bytes are not an image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }

    }
}
