// Working replacement for GPUImage's GPUImageView: shows the image with its filter applied on the CPU
// (no OpenGL) in an ImageView, and saves that filtered image as a JPEG.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private Bitmap rendered;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(File file) {
        setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        render();
    }

    private void render() {
        if (image != null) {
            rendered = filter.apply(image);
            imageView.setImageBitmap(rendered);
        }
    }

    /**
     * Saves on the calling thread and gives the listener a file URI. The library saves in a
     * background task, runs the media scanner and passes back the scanned content URI on the main
     * thread.
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            rendered.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onPictureSaved(Uri.fromFile(file));
        }
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
