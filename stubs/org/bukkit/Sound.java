// Stand-in for the 1.8.8 server (stubs/): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	VILLAGER_NO
}
