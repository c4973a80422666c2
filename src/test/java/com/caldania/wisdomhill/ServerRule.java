package com.caldania.wisdomhill;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/**
 * Starts the stand-in server on 127.0.0.1 for one test and points the app at it through the
 * wisdomhill.server setting; stops it afterwards.
 */
public class ServerRule extends ExternalResource {

    private final String dataJson;
    private StandInServer server;
    private String url;

    /** The server with its bundled data. */
    public ServerRule() {
        this(null);
    }

    /** The server with the given data. */
    public ServerRule(String dataJson) {
        this.dataJson = dataJson;
    }

    @Override
    protected void before() throws Throwable {
        server = dataJson == null ? new StandInServer() : new StandInServer(dataJson);
        url = server.start(0);
        System.setProperty("wisdomhill.server", url);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("wisdomhill.server");
    }

    public String url() {
        return url;
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds; fails after
     * thirty seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
