/*
 * Holds one Connection, which the constructor creates straight away from the given config and
 * callback.
 */
package app.wrapper;

import config.ConnectionConfig;
import connection.Connection;
import connection.ConnectionHost;

public class ConnectionWrapper {
    public Connection connection;

    public ConnectionWrapper(ConnectionConfig config, ConnectionHost.Callback callback) {
        this.connection = new Connection(config, callback);
    }
}
