/*
 * Starts with AppParam "zalrovio 2" on an empty scratchpad against the site server, which serves
 * pack 1 but not pack 2. The test expects status -1 to hold and bytes 0-1 not to carry the
 * downloaded mark 20299.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class MissingPackTest {

    @Test
    void laterPackTheSiteLacksStopsAtDownloadErrorUnmarked() throws Exception {
        int port = Phone.site().getAddress().getPort();
        Path sp = Phone.scratchpad(null);
        // pack 1 is on the site, pack 2 is not
        Phone.start(Phone.adf("zalrovio 2", port));
        Phone.waitFor("status -1", () -> Zalrovio.iStatus == -1);
        // The 300 ms pause checks that -1 is where the start stays, not a step it passes through.
        Thread.sleep(300);
        assertEquals(-1, Zalrovio.iStatus);
        byte[] b = Files.readAllBytes(sp);
        // The bytes are read big-endian, the same way Phone.downloaded writes the mark.
        assertNotEquals(20299, (b[0] & 0xff) << 8 | b[1] & 0xff, "not marked downloaded");
    }
}
