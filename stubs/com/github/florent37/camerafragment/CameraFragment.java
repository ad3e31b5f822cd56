package com.github.florent37.camerafragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Stand-in for the camera device: a plain preview area, and a capture that writes a generated
// solid-colour JPEG frame (one colour for the front camera, another for the back).
public class CameraFragment extends Fragment implements CameraFragmentApi {

    private static final int FRONT_COLOR = Color.rgb(230, 180, 160);
    private static final int BACK_COLOR = Color.rgb(90, 130, 170);
    private static final String[] SIZES = {"640 x 480", "1280 x 720", "1920 x 1080"};
    private static final int[][] SIZE_PIXELS = {{640, 480}, {1280, 720}, {1920, 1080}};

    private boolean front;
    private int flash; // 0 auto, 1 on, 2 off
    private int width = 640, height = 480;
    private int filter, mix, smooth;
    private CameraFragmentStateAdapter stateListener;
    private CameraFragmentControlsAdapter controlsListener;
    private CameraFragmentVideoRecordTextAdapter textListener;

    public static CameraFragment newInstance(Configuration configuration) {
        CameraFragment fragment = new CameraFragment();
        fragment.front = configuration.camera == Configuration.CAMERA_FACE_FRONT;
        return fragment;
    }

    public void setStateListener(CameraFragmentStateAdapter listener) {
        stateListener = listener;
    }

    public void setControlsListener(CameraFragmentControlsAdapter listener) {
        controlsListener = listener;
    }

    public void setTextListener(CameraFragmentVideoRecordTextAdapter listener) {
        textListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preview is a blank view that reportFace fills with a flat colour, unlike the
        // library's fragment, which shows the live camera image here.
        return new View(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        reportFace();
        reportFlash();
        stateListener.onCameraSetupForPhoto();
    }

    private void reportFace() {
        getView().setBackgroundColor(front ? FRONT_COLOR : BACK_COLOR);
        if (front) stateListener.onCurrentCameraFront();
        else stateListener.onCurrentCameraBack();
    }

    private void reportFlash() {
        if (flash == 0) stateListener.onFlashAuto();
        else if (flash == 1) stateListener.onFlashOn();
        else stateListener.onFlashOff();
    }

    @Override
    public void switchCameraTypeFrontBack() {
        front = !front;
        reportFace();
    }

    @Override
    public void toggleFlashMode() {
        flash = (flash + 1) % 3;
        reportFlash();
    }

    @Override
    public void openSettingDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Resolution")
                .setItems(SIZES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        width = SIZE_PIXELS[which][0];
                        height = SIZE_PIXELS[which][1];
                    }
                })
                .show();
    }

    @Override
    public void FilterMode(int filter, int mix, int smooth) {
        this.filter = filter;
        this.mix = mix;
        this.smooth = smooth;
    }

    @Override
    public void takePhotoOrCaptureVideo(final CameraFragmentResultAdapter callback, String directoryPath, String fileName) {
        controlsListener.lockControls();
        final File file = new File(directoryPath, fileName + ".jpg");
        // The frame arrives later on the main thread, as a camera's picture callback does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(front ? FRONT_COLOR : BACK_COLOR);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                byte[] bytes = jpeg.toByteArray();
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                callback.onPhotoTaken(bytes, file.getPath());
                controlsListener.unLockControls();
            }
        });
    }
}
