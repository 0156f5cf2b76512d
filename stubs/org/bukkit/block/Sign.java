// Stand-in for the 1.8.8 server (stubs/): a snapshot of a sign's four lines.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block) {
		super(block);
		this.lines = block.lines.clone();
	}
	public String getLine(int index) {
		return lines[index];
	}
	public void setLine(int index, String line) {
		lines[index] = line;
	}
	public boolean update() {
		block.lines = lines.clone();
		return true;
	}
}
