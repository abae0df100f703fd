// Stand-in for the phone's http connections: "http://..." opens a HttpConnection over
// java.net.HttpURLConnection, so the JVM's proxy settings apply.
package com.nttdocomo.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.io.Connection;

import org.microemu.microedition.io.ConnectorAdapter;

public class HttpConnector extends ConnectorAdapter {

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        final HttpURLConnection con = (HttpURLConnection) new URL(name).openConnection();
        return new HttpConnection() {
            public void setRequestMethod(String method) throws IOException {
                con.setRequestMethod(method);
            }

            public void connect() throws IOException {
                con.connect();
            }

            // an error answer (4xx, 5xx) throws
            public InputStream openInputStream() throws IOException {
                return con.getInputStream();
            }

            public void close() {
                con.disconnect();
            }
        };
    }
}
