package com.github.florent37.camerafragment.listeners;

// Stand-in for the camera library's controls listener: no-op callbacks.
public class CameraFragmentControlsAdapter {
    public void lockControls() {}
    public void unLockControls() {}
    public void allowCameraSwitching(boolean allow) {}
    public void allowRecord(boolean allow) {}
    public void setMediaActionSwitchVisible(boolean visible) {}
}
