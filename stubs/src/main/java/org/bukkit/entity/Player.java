// Stand-in for Bukkit.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity {
	public ItemStack itemInHand;
	public boolean sneaking;

	/**
	 * An empty hand gives null here, where Bukkit gives an air stack.
	 */
	public ItemStack getItemInHand() { return itemInHand; }
	public boolean isSneaking() { return sneaking; }
	public void rightClick(Entity entity) { call(new PlayerInteractEntityEvent(this, entity)); }
	public void leftClick() { call(new PlayerInteractEvent(this, Action.LEFT_CLICK_AIR)); }
	public void toggleSneak() { call(new PlayerToggleSneakEvent(this)); sneaking = !sneaking; }
	public void quit() { call(new PlayerQuitEvent(this)); Bukkit.getServer().getOnlinePlayers().remove(this); }
	private void call(Object event) { Bukkit.getServer().getPluginManager().callEvent(event); }
}
