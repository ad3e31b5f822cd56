// Working replacement for the crop library's CropImageView: shows an image with its crop frame,
// rotates it, and cuts the largest centred frame of the chosen ratio from it. Runs synchronously.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /** Frame ratio width:height; FREE (0:0) takes the whole image. */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_9_16(9, 16);

        private final int width, height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M180D(-180);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint();
    private Bitmap loaded;
    private int angle, ratioWidth, ratioHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.width, mode.height);
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = (angle + degrees.degrees + 360) % 360;
        setImageBitmap(rotated(loaded));
    }

    /** Crops the image at the Uri, rotated as the view shows it, to the frame. */
    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(LoadCallback callback) {
            try {
                loaded = decode(uri);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            angle = 0;
            setImageBitmap(loaded);
            callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(CropCallback callback) {
            Bitmap cropped;
            try {
                Bitmap image = rotated(decode(uri));
                Rect r = frame(image.getWidth(), image.getHeight());
                cropped = Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public void execute(Uri uri, SaveCallback callback) {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                bitmap.compress(format, 100, out);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(uri);
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        }
    }

    private Bitmap rotated(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred rectangle of the frame ratio in an image of this size. */
    private Rect frame(int width, int height) {
        // The frame is always this centred rectangle and cannot be dragged or resized, unlike the
        // library's view, where the user moves it. For example, a 1280 x 720 image in 9:16 first
        // gives h = 1280*16/9 = 2275, which is more than 720, so h becomes 720 and w = 720*9/16 =
        // 405, with left = (1280-405)/2 = 437 and top 0.
        if (ratioWidth == 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = width * ratioHeight / ratioWidth;
        if (h > height) {
            h = height;
            w = height * ratioWidth / ratioHeight;
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF r = new RectF(frame(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()));
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        // Only a white outline is drawn, unlike the library's view, which also shades the area
        // outside the frame and draws handles.
        canvas.drawRect(r, framePaint);
    }
}
