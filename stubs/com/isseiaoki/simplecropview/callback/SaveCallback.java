// Working replacement for the crop library's SaveCallback: told the Uri a bitmap was written to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
