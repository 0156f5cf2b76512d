// Stand-in for the 1.8.8 server (stubs/): an event that the PluginManager hands to listeners.
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();
}
