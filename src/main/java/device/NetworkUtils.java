package device;

/**
 * Last known network status; Home reads it before its connectivity check.
 */
public class NetworkUtils {
    public static int status;
}
