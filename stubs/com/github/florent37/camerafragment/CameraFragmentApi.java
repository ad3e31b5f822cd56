package com.github.florent37.camerafragment;

import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;

// Stand-in for the camera library's fragment API: the calls the camera screen makes.
public interface CameraFragmentApi {
    void takePhotoOrCaptureVideo(CameraFragmentResultAdapter callback, String directoryPath, String fileName);
    void switchCameraTypeFrontBack();
    void toggleFlashMode();
    void openSettingDialog();
    void FilterMode(int filter, int mix, int smooth);
}
