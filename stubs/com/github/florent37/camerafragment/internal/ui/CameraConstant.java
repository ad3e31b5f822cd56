package com.github.florent37.camerafragment.internal.ui;

// Stand-in for the camera library's shared state: the id of the live filter last chosen.
public class CameraConstant {
    public static int cameraFilterid;
}
