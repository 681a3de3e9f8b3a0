/*
 * Only declares the nested Callback interface, which has no methods; Connection keeps one.
 */
package connection;

public interface ConnectionHost {
    interface Callback {
    }
}
