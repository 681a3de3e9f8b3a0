package connection;

import config.ConnectionConfig;

/**
 * A connection built from its config, reporting to the host's callback.
 */
public class Connection {
    public final ConnectionConfig config;
    public final ConnectionHost.Callback callback;

    /**
     * Both values are stored as given, without null checks, and never replaced.
     */
    public Connection(ConnectionConfig config, ConnectionHost.Callback callback) {
        this.config = config;
        this.callback = callback;
    }
}
