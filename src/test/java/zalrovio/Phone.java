package zalrovio;

import static org.junit.jupiter.api.Assertions.fail;

import com.nttdocomo.ui.IApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

// Starts the game as the launcher does, in a thread of the test's own JVM, and works its keypad.
class Phone {
    static final int SHARP = 11, LEFT = 16, UP = 17, RIGHT = 18, DOWN = 19, SELECT = 20, SOFT1 = 21, SOFT2 = 22;

    // a fresh scratchpad file holding bytes (none when null)
    static Path scratchpad(byte[] bytes) throws Exception {
        Path sp = Files.createTempFile("scratchpad", ".bin");
        Files.delete(sp);
        if (bytes != null) Files.write(sp, bytes);
        System.setProperty("scratchpad", sp.toString());
        return sp;
    }

    static final Path ADF = Paths.get("site/Zalrovio.jam");

    // the site stand-in on the ADF's port, with the JVM's proxy pointed at it as the start command does
    static HttpServer site() throws Exception {
        String port = Files.readString(ADF).replaceAll("(?s).*PackageURL = http://[^:]*:(\\d+)/.*", "$1");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return server.SiteServer.start(Integer.parseInt(port), new File("site"));
    }

    // the resource pack as downloaded, with its launch count at bytes 6-7
    static byte[] downloaded(int launches) throws Exception {
        byte[] sp = Files.readAllBytes(Paths.get("site/zalrovio1.bin"));
        sp[0] = (byte) (20299 >> 8);
        sp[1] = (byte) 20299;
        sp[7] = (byte) launches;
        return sp;
    }

    static Path adf(String appParam, int port) throws Exception {
        Path adf = Files.createTempFile("zalrovio", ".jam");
        Files.writeString(adf, "AppClass = zalrovio.Zalrovio\nAppParam = " + appParam
            + "\nPackageURL = http://127.0.0.1:" + port + "/Zalrovio.jar\n");
        return adf;
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // no server behind the proxy
    static void noSite() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(freePort()));
    }

    // the next start on this scratchpad, in a JVM of its own: "<hi score> <sound on>"
    static String nextStart() throws Exception {
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.awt.headless=true", "-Dscratchpad=" + System.getProperty("scratchpad"),
            "-cp", System.getProperty("java.class.path"), Phone.class.getName())
            .redirectErrorStream(true).start();
        String[] out = new String(p.getInputStream().readAllBytes()).trim().split("\n");
        p.waitFor();
        return out[out.length - 1];
    }

    public static void main(String[] args) throws Exception {
        start(ADF);
        waitFor("title", () -> Zalrovio.iStatus == 2);
        System.out.println(MainScreen.iHiScore + " " + MainScreen.bSound);
        System.exit(0);
    }

    static void start(Path adf) {
        Thread t = new Thread(() -> {
            try {
                IApplication.main(new String[] {adf.toString()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    // held until the game has read it, then released until it has read that
    static void press(int key) throws InterruptedException {
        Zalrovio.screen.setKey(key, true);
        waitFor("key " + key, () -> (MainScreen.iKeyOn & 1 << key) != 0);
        Zalrovio.screen.setKey(key, false);
        waitFor("release " + key, () -> (MainScreen.iKeyOn & 1 << key) == 0);
    }
}
