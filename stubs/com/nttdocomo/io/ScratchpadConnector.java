// Stand-in for the phone's scratchpad: "scratchpad:///0;pos=N" is the file named by the system
// property "scratchpad" (default scratchpad.bin), from byte N. Reading past the end gives -1;
// writing overwrites in place and extends the file.
package com.nttdocomo.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.microedition.io.ConnectorAdapter;

public class ScratchpadConnector extends ConnectorAdapter {

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        throw new ConnectionNotFoundException(name);
    }

    public InputStream openInputStream(String name) throws IOException {
        Path file = file();
        if (!Files.exists(file)) return new ByteArrayInputStream(new byte[0]);
        FileChannel ch = FileChannel.open(file, StandardOpenOption.READ);
        ch.position(pos(name));
        return new BufferedInputStream(Channels.newInputStream(ch));
    }

    public OutputStream openOutputStream(String name) throws IOException {
        FileChannel ch = FileChannel.open(file(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        ch.position(pos(name));
        return new BufferedOutputStream(Channels.newOutputStream(ch));
    }

    private static Path file() {
        return Paths.get(System.getProperty("scratchpad", "scratchpad.bin"));
    }

    private static long pos(String name) {
        int i = name.indexOf(";pos=");
        // Everything after ";pos=" must be a bare number here, so a DoJa name that also gives a
        // length, as in ";pos=0,length=16", throws NumberFormatException instead of limiting the
        // stream to 16 bytes.
        return i < 0 ? 0 : Long.parseLong(name.substring(i + 5));
    }
}
