// Stand-in for DoJa's Display and the phone's screen and keypad: unless headless, a java.awt
// window shows the current Canvas three times its size, with the two soft-key labels below.
// Keys: arrows, Enter = SELECT, F1 = SOFT1, F2 = SOFT2, 0-9, * and #.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

public class Display {
    static final int SCALE = 3;
    static final int LABELS = 20;   // height of the soft-key strip

    static Canvas current;
    private static Frame frame;

    public static void setCurrent(Canvas c) {
        current = c;
        if (frame == null && !GraphicsEnvironment.isHeadless()) open();
        show();
    }

    static void show() {
        if (frame != null) frame.repaint();
    }

    private static void open() {
        frame = new Frame("DoJa") {
            public void update(java.awt.Graphics g) {
                paint(g);
            }

            public void paint(java.awt.Graphics g) {
                int x = getInsets().left;
                int y = getInsets().top;
                synchronized (current.front) {
                    g.drawImage(current.front, x, y, Canvas.WIDTH * SCALE, Canvas.HEIGHT * SCALE, null);
                }
                g.setColor(Color.darkGray);
                g.fillRect(x, y + Canvas.HEIGHT * SCALE, Canvas.WIDTH * SCALE, LABELS);
                g.setColor(Color.white);
                int base = y + Canvas.HEIGHT * SCALE + LABELS - 5;
                g.drawString(current.sSoftLabel[0], x + 4, base);
                g.drawString(current.sSoftLabel[1],
                    x + Canvas.WIDTH * SCALE - 4 - g.getFontMetrics().stringWidth(current.sSoftLabel[1]), base);
            }
        };
        frame.addKeyListener(new KeyAdapter() {
            // the DoJa key of each pressed AWT key, so a release clears what its press set
            final Map<Integer, Integer> held = new HashMap<Integer, Integer>();

            public void keyPressed(KeyEvent e) {
                int key = key(e);
                if (key < 0 || held.containsKey(e.getKeyCode())) return;
                held.put(e.getKeyCode(), key);
                current.setKey(key, true);
            }

            public void keyReleased(KeyEvent e) {
                Integer key = held.remove(e.getKeyCode());
                if (key != null) current.setKey(key, false);
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setResizable(false);
        frame.pack();
        frame.setSize(frame.getInsets().left + frame.getInsets().right + Canvas.WIDTH * SCALE,
            frame.getInsets().top + frame.getInsets().bottom + Canvas.HEIGHT * SCALE + LABELS);
        frame.setVisible(true);
    }

    // AWT key to DoJa key: 0-9 digits, 10 *, 11 #, 16-19 LEFT UP RIGHT DOWN, 20 SELECT, 21-22 SOFT1-2
    private static int key(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == '*') return 10;
        if (c == '#') return 11;
        if (c >= '0' && c <= '9') return c - '0';
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT: return 16;
            case KeyEvent.VK_UP: return 17;
            case KeyEvent.VK_RIGHT: return 18;
            case KeyEvent.VK_DOWN: return 19;
            case KeyEvent.VK_ENTER: return 20;
            case KeyEvent.VK_F1: return 21;
            case KeyEvent.VK_F2: return 22;
            default: return -1;
        }
    }
}
