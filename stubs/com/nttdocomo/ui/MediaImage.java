// Stand-in for DoJa's MediaImage: a GIF, decoded with javax.imageio.
package com.nttdocomo.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class MediaImage extends MediaResource {
    private Image image;

    MediaImage(String url) {
        super(url);
    }

    // anything but a GIF throws
    void read(DataInputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(in));
        image = new Image(reader.read(0));
        reader.dispose();
    }

    public Image getImage() {
        return image;
    }
}
