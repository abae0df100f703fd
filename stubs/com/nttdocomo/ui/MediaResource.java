// Stand-in for DoJa's MediaResource: use() reads the resource at its URL through Connector.
package com.nttdocomo.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;

public abstract class MediaResource {
    private final String url;

    MediaResource(String url) {
        this.url = url;
    }

    public void use() throws IOException {
        try (DataInputStream in = new DataInputStream(Connector.openInputStream(url))) {
            read(in);
        }
    }

    abstract void read(DataInputStream in) throws IOException;
}
