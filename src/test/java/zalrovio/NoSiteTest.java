/*
 * Starts on an empty scratchpad with the ADF pointing at a port nothing listens on. The test
 * expects status -1 to persist and the title music player never to be created.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class NoSiteTest {

    @Test
    void firstStartWithoutSiteStopsAtDownloadError() throws Exception {
        Phone.scratchpad(null);
        Phone.start(Phone.adf("zalrovio 1", Phone.freePort()));
        Phone.waitFor("status -1", () -> Zalrovio.iStatus == -1);
        Thread.sleep(300);
        assertEquals(-1, Zalrovio.iStatus);
        assertNull(MainScreen.audio_bgm, "nothing loads after a failed download");
    }
}
