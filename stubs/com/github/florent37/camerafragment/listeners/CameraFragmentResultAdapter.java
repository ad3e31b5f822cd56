package com.github.florent37.camerafragment.listeners;

// Stand-in for the camera library's result listener: no-op callbacks.
public class CameraFragmentResultAdapter {
    public void onVideoRecorded(String filePath) {}
    public void onPhotoTaken(byte[] bytes, String filePath) {}
}
