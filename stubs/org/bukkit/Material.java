// Stand-in for the 1.8.8 server (stubs/): the block materials the plug-in and its runs use.
package org.bukkit;

public enum Material {
	AIR, STONE, WALL_SIGN, SIGN_POST, EMERALD_BLOCK, REDSTONE_BLOCK, LAPIS_BLOCK, GOLD_BLOCK
}
