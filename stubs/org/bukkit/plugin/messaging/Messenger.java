// Stand-in for the 1.8.8 server (stubs/): the plugin message channels a plug-in may send on.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Messenger {

	private final Set<String> outgoing = new HashSet<>();

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(channel);
	}
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.contains(channel);
	}
}
