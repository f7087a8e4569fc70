package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: share() keeps the last parameters it was given and reports
 * the share as complete to the listener, as the real service does once the user confirms.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String titleUrl;
        public String imagePath;
        public int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
