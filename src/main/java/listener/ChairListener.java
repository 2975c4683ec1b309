/*
 * Lets a player sit on stairs: a right click on a block whose material name ends in _STAIRS, by a
 * player not already riding anything, spawns a hidden, gravity-free armor stand under that block
 * and mounts the player on it. Whenever anything gets off an armor stand, that stand is removed.
 */
package listener;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.spigotmc.event.entity.EntityDismountEvent;

import talent.Main;

public class ChairListener implements Listener {
	
	private Main plugin;
	
	public ChairListener(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onSit(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK || p.getVehicle() != null) return;
		if(!e.getClickedBlock().getType().name().endsWith("_STAIRS")) return;
		
		// An invisible armor stand does not despawn; its rider sits about 1.1 blocks above its feet
		Location loc = e.getClickedBlock().getLocation().add(0.5, -1.1, 0.5);
		ArmorStand seat = loc.getWorld().spawn(loc, ArmorStand.class);
		seat.setVisible(false);
		seat.setGravity(false);
		seat.setPassenger(p);
		// Cancelling keeps the click from also acting on the block or on the item in hand.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onStandUp(EntityDismountEvent e) {
		
		if(e.getDismounted() instanceof ArmorStand) e.getDismounted().remove();
		
	}

}
