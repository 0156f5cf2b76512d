// Stand-in for the 1.8.8 server (stubs/): a block with a material, a data byte and, for signs, four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

	private final Location location;
	private Material type = Material.AIR;
	private byte data;
	String[] lines = { "", "", "", "" };

	public Block(Location location) {
		this.location = location;
	}
	/**
	 * A sign block gives a Sign holding a copy of its lines; update() writes them back.
	 */
	public BlockState getState() {
		return type.toString().contains("SIGN") ? new Sign(this) : new BlockState(this);
	}
	public Material getType() {
		return type;
	}
	public void setType(Material type) {
		this.type = type;
	}
	public byte getData() {
		return data;
	}
	public void setData(byte data) {
		this.data = data;
	}
	public Location getLocation() {
		return location.clone();
	}
}
