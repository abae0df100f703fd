// Stand-in for DoJa's AudioPresenter. No sound is played: play() reports 1 (playing), then 2
// (complete) a second later; stop() of a playing sound reports 3. Events come in order on the
// presenter's own thread, after the call has returned.
package com.nttdocomo.ui;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioPresenter implements MediaPresenter {
    static final int LENGTH = 1000;   // ms a sound "plays"

    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "AudioPresenter");
        t.setDaemon(true);
        return t;
    });
    private MediaListener listener;
    private MediaSound sound;
    private int iPlay;          // counts plays and stops, so a stopped play never completes
    private boolean bPlaying;

    public static AudioPresenter getAudioPresenter() {
        return new AudioPresenter();
    }

    public void setMediaListener(MediaListener l) {
        listener = l;
    }

    public void setSound(MediaSound s) {
        sound = s;
    }

    public MediaResource getMediaResource() {
        return sound;
    }

    public synchronized void play() {
        if (sound == null || sound.data == null) throw new IllegalStateException("no sound");
        final int n = ++iPlay;
        bPlaying = true;
        report(1);
        events.schedule(() -> {
            synchronized (this) {
                if (n != iPlay) return;
                bPlaying = false;
            }
            send(2);
        }, LENGTH, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (!bPlaying) return;
        iPlay++;
        bPlaying = false;
        report(3);
    }

    private void report(int type) {
        events.execute(() -> send(type));
    }

    private void send(int type) {
        if (listener != null) listener.mediaAction(this, type, 0);
    }
}
