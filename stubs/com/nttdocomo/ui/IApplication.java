// Stand-in for DoJa's IApplication and for the phone's part in starting it:
// main(args) reads the ADF named by args[0], creates its AppClass and calls start().
package com.nttdocomo.ui;

import com.nttdocomo.io.HttpConnector;
import com.nttdocomo.io.ScratchpadConnector;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.microemu.microedition.ImplFactory;

public abstract class IApplication {

    // the phone's connections, ready before the first Connector call
    static {
        ImplFactory.registerGCF("scratchpad", new ScratchpadConnector());
        ImplFactory.registerGCF("http", new HttpConnector());
    }

    private String[] sArgs = new String[0];
    private String sPackageURL = "";

    public abstract void start();

    // AppParam split on spaces
    public String[] getArgs() {
        return sArgs;
    }

    // PackageURL up to its last '/'
    public String getSourceURL() {
        return sPackageURL.substring(0, sPackageURL.lastIndexOf('/') + 1);
    }

    public void terminate() {
        System.exit(0);
    }

    // the host: ADF lines "Key = value" with AppClass, AppParam and PackageURL
    public static void main(String[] args) throws Exception {
        Properties adf = new Properties();
        try (Reader r = new FileReader(args[0])) {
            adf.load(r);
        }
        if (System.getProperty("microedition.platform") == null) {
            System.setProperty("microedition.platform", "D504i");
        }
        IApplication app = (IApplication) Class.forName(adf.getProperty("AppClass").trim())
            .getDeclaredConstructor().newInstance();
        String param = adf.getProperty("AppParam", "").trim();
        app.sArgs = param.isEmpty() ? new String[0] : param.split(" +");
        app.sPackageURL = adf.getProperty("PackageURL", "").trim();
        app.start();
    }
}
