// Stand-in for DoJa's MediaManager: resources named by URL, read when used.
package com.nttdocomo.ui;

public class MediaManager {

    public static MediaImage getImage(String url) {
        return new MediaImage(url);
    }

    public static MediaSound getSound(String url) {
        return new MediaSound(url);
    }
}
