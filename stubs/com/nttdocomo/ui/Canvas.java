// Stand-in for DoJa's Canvas: a 132x144 phone screen drawn into a back buffer, and the keypad.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

public abstract class Canvas {
    static final int WIDTH = 132;
    static final int HEIGHT = 144;

    final BufferedImage back = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    final BufferedImage front = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    final String[] sSoftLabel = {"", ""};
    private volatile int iKeys;

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public abstract void paint(Graphics g);

    // paints at once; Graphics.unlock shows the pass
    public void repaint() {
        paint(new Graphics(this));
    }

    // bit k set while key k is held
    public int getKeypadState() {
        return iKeys;
    }

    public void setSoftLabel(int key, String label) {
        sSoftLabel[key] = label;
        Display.show();
    }

    public void processEvent(int type, int param) {
    }

    // the phone's keypad: a press sets key's bit and sends event 0, a release clears the bit
    public synchronized void setKey(int key, boolean down) {
        if (down) {
            iKeys |= 1 << key;
            processEvent(0, key);
        } else {
            iKeys &= ~(1 << key);
        }
    }
}
