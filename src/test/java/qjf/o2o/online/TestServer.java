package qjf.o2o.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import qjf.o2o.model.Client;
import qjf.o2o.online.net.HttpHelper;
import server.StubServer;

/**
 * The backend stand-in for tests, on the port the app's setting names, and waiting for the app's
 * background work.
 */
public class TestServer {
    private static StubServer sServer;

    public static void start() throws Exception {
        int port = URI.create(App.getInstance().getString(R.string.server_url)).getPort();
        // Another build on this machine may hold the port for a while: wait for it.
        for (long end = System.currentTimeMillis() + 600000; sServer == null; Thread.sleep(200)) {
            try {
                sServer = StubServer.start(port, new File("stubs/server/data.json"));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Client bind(String phone) {
        Client client = new HttpHelper(App.getInstance()).bind(phone).getData();
        App.getInstance().setClient(client);
        return client;
    }
}
