// Stand-in for the 1.8.8 server (stubs/): a snapshot of a block.
package org.bukkit.block;

public class BlockState {

	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}
	public boolean update() {
		return true;
	}
}
