// Stand-in for DoJa's MediaSound: an MLD, the tag "melo", a 4-byte big-endian length and that
// many bytes. Nothing is played from it.
package com.nttdocomo.ui;

import java.io.DataInputStream;
import java.io.IOException;

public class MediaSound extends MediaResource {
    byte[] data;

    MediaSound(String url) {
        super(url);
    }

    void read(DataInputStream in) throws IOException {
        if (in.readInt() != 0x6d656c6f) throw new IOException("not an MLD");   // "melo"
        byte[] d = new byte[in.readInt()];
        in.readFully(d);
        data = d;
    }
}
