// Stand-in for the Bukkit API (stubs/): FileConfiguration reads YAML.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
