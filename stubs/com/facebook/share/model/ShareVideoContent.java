// Stand-in for the Facebook SDK (see com.facebook.CallbackManager): a video with a title and text.
package com.facebook.share.model;

public class ShareVideoContent {
    /**
     * Public fields here; the SDK class reads these through getContentTitle(),
     * getContentDescription() and getVideo().
     */
    public final String title;
    public final String description;
    public final ShareVideo video;

    private ShareVideoContent(String title, String description, ShareVideo video) {
        this.title = title;
        this.description = description;
        this.video = video;
    }

    public static class Builder {
        private String title;
        private String description;
        private ShareVideo video;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(title, description, video);
        }
    }
}
