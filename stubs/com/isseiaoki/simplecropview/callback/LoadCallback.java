// Working replacement for the crop library's LoadCallback: told when CropImageView.load ends.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
