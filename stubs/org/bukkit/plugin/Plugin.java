// Stand-in for the 1.8.8 server (stubs/): a plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
