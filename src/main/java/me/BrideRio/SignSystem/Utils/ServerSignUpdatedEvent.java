/*
 * Custom Bukkit event that carries a sign, whether its server is online, and the server name.
 * Bukkit finds listeners through the static getHandlerList, and getHandlers returns the same
 * shared list. The values are set only through private setters in the constructor, so they cannot
 * change after creation.
 */
package me.BrideRio.SignSystem.Utils;

import org.bukkit.block.Sign;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerSignUpdatedEvent extends Event {

	public static HandlerList handlers = new HandlerList(); 
	
	private Sign sign;
	private boolean online;
	private String server;
	
	public ServerSignUpdatedEvent(Sign sign, boolean online, String server) {
		this.setSign(sign);
		this.setOnline(online);
		this.setServer(server);
	}
	public String getServer() {
		return server;
	}
	private void setServer(String server) {
		this.server = server;
	}
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	public static HandlerList getHandlerList() {
        return handlers;
    }
	public boolean isOnline() {
		return online;
	}
	private void setOnline(boolean online) {
		this.online = online;
	}
	public Sign getSign() {
		return sign;
	}
	private void setSign(Sign sign) {
		this.sign = sign;
	}

}
