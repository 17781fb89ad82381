// Stand-in for the New Relic agent's URLConnection instrumentation (not served): runs the plain call.
package com.newrelic.agent.android.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) throws IOException {
        return connection;
    }
}
