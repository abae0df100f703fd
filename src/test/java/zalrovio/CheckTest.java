/*
 * Starts the game on a scratchpad whose launch count is 20, with the site server up. It wraps
 * System.out so that println(int) records the answer the check server printed, along with the
 * status at that moment. The test expects '0' printed while iStatus is -2 and the count byte reset
 * to 0. With the server then stopped, a send from the settings row 1 should give the error text.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CheckTest {
    /**
     * These are written from the game's thread by the println override and read by the test
     * thread; they are static because the anonymous PrintStream has no other link back to the
     * test.
     */
    static int iAnswer, iStatusAtCheck;

    @Test
    void twentiethStartIsCheckedRefusedAndCarriesOn() throws Exception {
        HttpServer site = Phone.site();
        Path sp = Phone.scratchpad(Phone.downloaded(20));
        // checkMyMenu prints the check server's answer while the check screen is up
        System.setOut(new PrintStream(System.out) {
            public void println(int x) {
                iAnswer = x;
                iStatusAtCheck = Zalrovio.iStatus;
                super.println(x);
            }
        });
        Phone.start(Phone.ADF);
        Phone.waitFor("title", () -> Zalrovio.iStatus == 2);
        assertEquals(-2, iStatusAtCheck);
        // The char '0' compares as the int 48, so the printed int must equal that code.
        assertEquals('0', iAnswer, "the check server refuses");
        assertEquals(0, Files.readAllBytes(sp)[7], "count reset as the code does");

        // settings, row 1, with no server: the error text
        site.stop(0);
        Phone.press(Phone.SOFT1);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        Phone.waitFor("error text", () -> MainScreen.iSpdX == 1);
    }
}
