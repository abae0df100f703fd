// Stand-in for DoJa's MediaListener: type 1 playing, 2 complete, 3 stopped.
package com.nttdocomo.ui;

public interface MediaListener {
    void mediaAction(MediaPresenter source, int type, int param);
}
