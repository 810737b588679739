// Stand-in for the Bukkit API (stubs/): a configuration that does not parse.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
