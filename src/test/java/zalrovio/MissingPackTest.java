package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MissingPackTest {

    @Test
    void packTheSiteLacksStopsAtDownloadError() throws Exception {
        int port = Phone.site().getAddress().getPort();
        Phone.scratchpad(null);
        Phone.start(Phone.adf("nopack 1", port));
        Phone.waitFor("status -1", () -> Zalrovio.iStatus == -1);
        Thread.sleep(300);
        assertEquals(-1, Zalrovio.iStatus);
    }
}
