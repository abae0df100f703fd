// Stand-in for DoJa's Font: every type gives the same 12 px AWT font.
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
    private final FontMetrics metrics =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awt);

    public static Font getFont(int type) {
        return new Font();
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }
}
