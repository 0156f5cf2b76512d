// Stand-in for the 1.8.8 server (stubs/): an event class's handlers; the stand-in PluginManager keeps them itself.
package org.bukkit.event;

public class HandlerList {
}
