package com.github.florent37.camerafragment.configuration;

// Stand-in for the camera library's configuration: only the camera face to start on.
public class Configuration {

    public static final int CAMERA_FACE_FRONT = 6;

    public int camera;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setCamera(int camera) {
            configuration.camera = camera;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
