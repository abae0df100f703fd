/*
 * Runs a first start on an empty scratchpad with the site server up. It expects the download to
 * set app ID 20299 and sleep time 100, count one launch at byte 7, and fill every image and sound
 * slot. Sound 8 should then start as title music. Finally it sends from settings row 1 and expects
 * the success text, iSpdX 3.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FirstStartTest {

    @Test
    void firstStartDownloadsLoadsAndSendsHiScore() throws Exception {
        Phone.site();
        Path sp = Phone.scratchpad(null);
        Phone.start(Phone.ADF);
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);

        assertEquals(20299, Zalrovio.iAppID);
        assertEquals(100, Zalrovio.iSleepTime);
        assertEquals(1, Files.readAllBytes(sp)[7], "launch counted");
        for (int i = 0; i < MainScreen.NUM_IMG; i++) assertNotNull(MainScreen.img[i], "image " + i);
        for (int i = 0; i < MainScreen.NUM_SND; i++) assertNotNull(MainScreen.mdSnd[i], "sound " + i);
        // Title music can be set after the title status appears, so the test polls before checking
        // that it is sound slot 8.
        Phone.waitFor("title music", () -> MainScreen.audio_bgm.getMediaResource() != null);
        assertSame(MainScreen.mdSnd[8], MainScreen.audio_bgm.getMediaResource());

        // settings, row 1: the score server accepts
        Phone.press(Phone.SOFT1);
        Phone.waitFor("settings", () -> Zalrovio.iStatus == 4);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        Phone.waitFor("success text", () -> MainScreen.iSpdX == 3);
    }
}
