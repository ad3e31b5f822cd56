package com.github.florent37.camerafragment.listeners;

// Stand-in for the camera library's recording-text listener: no-op callbacks.
public class CameraFragmentVideoRecordTextAdapter {
    public void setRecordSizeText(long size, String text) {}
    public void setRecordSizeTextVisible(boolean visible) {}
    public void setRecordDurationText(String text) {}
    public void setRecordDurationTextVisible(boolean visible) {}
}
