/*
 * Empty type with no members; Connection stores one as its final config field.
 */
package config;

public class ConnectionConfig {
}
