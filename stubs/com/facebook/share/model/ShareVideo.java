// Stand-in for the Facebook SDK (see com.facebook.CallbackManager): a video file to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {
    public final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
