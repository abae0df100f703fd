/*
 * All tests here share one running game. It is started once, with no server behind the proxy and a
 * scratchpad already marked downloaded with one launch. Every test drives the game only through
 * Phone.press, which holds a key until the game has read it. Each test must end on the title,
 * because the next test's onTitle waits for status 2 and times out otherwise.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The title, the settings and the pause, through the running program; each test starts and ends
// on the title.
class MenuTest {
    /**
     * The scratchpad shared by all tests; its bytes 10-11 are read back as the saved sound
     * setting.
     */
    static Path sp;

    @BeforeAll
    static void start() throws Exception {
        // A free port behind the proxy makes every score send fail, which
        // failedSendShowsErrorEveryTime relies on.
        Phone.noSite();
        sp = Phone.scratchpad(Phone.downloaded(1));
        Phone.start(Phone.ADF);
    }

    @BeforeEach
    void onTitle() throws Exception {
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);
    }

    /**
     * Copies bytes 10 and 11 (the end index 12 is exclusive); the tests expect {0, 0} with sound
     * on and {0, 1} after saving it off.
     */
    static byte[] sound() throws Exception {
        return Arrays.copyOfRange(Files.readAllBytes(sp), 10, 12);
    }

    @Test
    void selectStartsStageOne() throws Exception {
        Phone.press(Phone.SELECT);
        Phone.waitFor("play", () -> Zalrovio.iStatus == 1);
        assertEquals(1, MainScreen.iStage);
        assertEquals(50, MainScreen.iSingleAmount);
        assertEquals(2, MainScreen.iRemain);
        // SOFT1 pauses and SOFT2 then quits to the title, as pauseHoldsResumesAndQuits shows, so
        // the next test starts on the title.
        Phone.press(Phone.SOFT1);
        Phone.press(Phone.SOFT2);
    }

    @Test
    void pauseHoldsResumesAndQuits() throws Exception {
        Phone.press(Phone.SELECT);
        Phone.waitFor("play", () -> MainScreen.iFighterTime > 2);
        Phone.press(Phone.SOFT1);
        assertTrue((MainScreen.iFlags & 0x04) != 0, "PAUSE shown");
        int time = MainScreen.iFighterTime;
        // If iFighterTime is unchanged after 400 ms, the pause has stopped the counter that
        // advances during play.
        Thread.sleep(400);
        assertEquals(time, MainScreen.iFighterTime, "held");

        Phone.press(Phone.SOFT1);
        Phone.waitFor("resumed", () -> MainScreen.iFighterTime > time + 2);
        assertEquals(0, MainScreen.iFlags & 0x04);

        Phone.press(Phone.SOFT1);
        Phone.press(Phone.SOFT2);
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);
    }

    @Test
    void settingsCancelKeepsAndSaveWritesSound() throws Exception {
        Phone.press(Phone.SOFT1);
        Phone.waitFor("settings", () -> Zalrovio.iStatus == 4);
        // RIGHT turns sound off only in the working copy bSoundWork. SOFT1 then cancels, restoring
        // the saved setting and leaving the scratchpad bytes at {0, 0}.
        Phone.press(Phone.RIGHT);
        assertEquals(false, MainScreen.bSoundWork);
        Phone.press(Phone.SOFT1);
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);
        assertTrue(MainScreen.bSoundWork, "cancel: the saved setting governs sound");
        assertArrayEquals(new byte[] {0, 0}, sound());

        Phone.press(Phone.SOFT1);
        Phone.waitFor("settings", () -> Zalrovio.iStatus == 4);
        Phone.press(Phone.LEFT);
        // Three DOWN presses from row 0 would reach row 3 if nothing stopped them; the expected 2
        // shows the cursor clamps at the last row.
        for (int i = 0; i < 3; i++) Phone.press(Phone.DOWN);
        assertEquals(2, MainScreen.iKoumoku, "the cursor stops at the last row");
        Phone.press(Phone.UP);
        assertEquals(1, MainScreen.iKoumoku);
        Phone.press(Phone.DOWN);
        // SELECT on row 2 saves, so byte 11 becomes 1. A fresh JVM on this scratchpad then reports
        // hi score 0 with sound off.
        Phone.press(Phone.SELECT);
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);
        assertArrayEquals(new byte[] {0, 1}, sound());
        assertEquals("0 false", Phone.nextStart());
    }

    @Test
    void failedSendShowsErrorEveryTime() throws Exception {
        Phone.press(Phone.SOFT1);
        Phone.waitFor("settings", () -> Zalrovio.iStatus == 4);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        // This is checked right after press returns, with no wait, and again after a second
        // SELECT, so each send attempt must set the error text 1.
        assertEquals(1, MainScreen.iSpdX, "error text");
        Phone.press(Phone.SELECT);
        assertEquals(1, MainScreen.iSpdX, "error text again");
        // SOFT1 leaves settings for the title, where the next test's onTitle waits.
        Phone.press(Phone.SOFT1);
    }
}
