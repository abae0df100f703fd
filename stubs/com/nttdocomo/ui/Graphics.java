// Stand-in for DoJa's Graphics over java.awt.Graphics2D, drawing into a Canvas' back buffer.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public class Graphics {
    // getColorOfName 0..15
    private static final int[] COLORS = {
        0x000000, 0x0000ff, 0x00ff00, 0x00ffff, 0xff0000, 0xff00ff, 0xffff00, 0xffffff,
        0x808080, 0x000080, 0x008000, 0x008080, 0x800000, 0x800080, 0x808000, 0xc0c0c0
    };

    private final Canvas canvas;
    private final Graphics2D g;
    private int iOriginX, iOriginY;

    Graphics(Canvas canvas) {
        this.canvas = canvas;
        g = canvas.back.createGraphics();
    }

    public static int getColorOfName(int name) {
        return COLORS[name];
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return r << 16 | g << 8 | b;
    }

    public void lock() {
    }

    // the pass is done: show it
    public void unlock(boolean forced) {
        synchronized (canvas.front) {
            canvas.front.createGraphics().drawImage(canvas.back, 0, 0, null);
        }
        Display.show();
    }

    public void setOrigin(int x, int y) {
        g.translate(x - iOriginX, y - iOriginY);
        iOriginX = x;
        iOriginY = y;
    }

    public void setColor(int c) {
        g.setColor(new Color(c));
    }

    public void setFont(Font f) {
        g.setFont(f.awt);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    // y is the baseline
    public void drawString(String s, int x, int y) {
        g.drawString(s, x, y);
    }

    public void drawImage(Image img, int x, int y) {
        g.drawImage(img.image, x, y, null);
    }
}
