package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

// Lets a test draw on a Canvas and read back what was drawn.
public class Shown {

    public static Graphics graphics(Canvas c) {
        return new Graphics(c);
    }

    // an 8x8 image of one colour
    public static Image image(int rgb) {
        BufferedImage b = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) b.setRGB(i % 8, i / 8, rgb);
        return new Image(b);
    }

    public static int pixel(Canvas c, int x, int y) {
        return c.back.getRGB(x, y) & 0xffffff;
    }
}
