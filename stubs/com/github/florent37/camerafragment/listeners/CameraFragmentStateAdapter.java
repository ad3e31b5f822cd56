package com.github.florent37.camerafragment.listeners;

import java.io.File;

// Stand-in for the camera library's state listener: no-op callbacks for the camera's face, flash and mode.
public class CameraFragmentStateAdapter {
    public void onCurrentCameraBack() {}
    public void onCurrentCameraFront() {}
    public void onFlashAuto() {}
    public void onFlashOn() {}
    public void onFlashOff() {}
    public void onCameraSetupForPhoto() {}
    public void onCameraSetupForVideo() {}
    public void shouldRotateControls(int degrees) {}
    public void onRecordStateVideoReadyForRecord() {}
    public void onRecordStateVideoInProgress() {}
    public void onRecordStatePhoto() {}
    public void onStopVideoRecord() {}
    public void onStartVideoRecord(File outputFile) {}
}
