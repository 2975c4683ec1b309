package listener;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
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
		
		Location loc = e.getClickedBlock().getLocation().add(0.5, 0, 0.5);
		Arrow seat = loc.getWorld().spawn(loc, Arrow.class);
		seat.setPassenger(p);
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onStandUp(EntityDismountEvent e) {
		
		if(e.getDismounted() instanceof Arrow) e.getDismounted().remove();
		
	}

}
