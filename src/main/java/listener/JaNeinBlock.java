/*
 * Turns block clicks into a vote on the players currently on stage in Manager.moved. A player who
 * is not on stage and interacts with an emerald block votes yes, which takes everyone off the list
 * and teleports them to the End spawn. A redstone block votes no, which takes everyone off the
 * list and bans them through the console. One click decides for all listed players.
 */
package listener;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import talent.Main;
import talent.Manager;

public class JaNeinBlock implements Listener {
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		// No block was clicked (e.g. clicking into the air)
		if(e.getClickedBlock() == null) return;
		// Players on stage don't vote on themselves
		if(Manager.moved.contains(p)) return;
		
		// Any interaction with the block counts, left or right click alike.
		if(e.getClickedBlock().getType() == Material.EMERALD_BLOCK) {
			
			p.sendMessage(Manager.getPrefix() + "§7Du hast für §a§lJa §7gestimmt");
			p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
			p.playEffect(p.getLocation(), Effect.HAPPY_VILLAGER, 80);
			Location end = Manager.getConfigLocation("Spawns.End", Manager.cfg);
			for(Player all : new ArrayList<Player>(Manager.moved)) {
				Manager.moved.remove(all);
				// If the End spawn is unset, players are still taken off the list but stay where
				// they are.
				if(end != null) all.teleport(end);
			}
			
			return;
			
		} else if(e.getClickedBlock().getType() == Material.REDSTONE_BLOCK) {
			
			p.sendMessage(Manager.getPrefix() + "§7Du hast für §c§lNein §7gestimmt");
			p.playSound(p.getLocation(), Sound.CAT_HIT, 1F, 1F);
			p.playEffect(p.getLocation(), Effect.COLOURED_DUST, 80);
			for(Player all : new ArrayList<Player>(Manager.moved)) {
				Manager.moved.remove(all);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban "+all.getName()+" "+Main.getPlugin().getConfig().getString("Message.Ban").replaceAll("&", "§"));
			}
			
			return;
			
		}
		
		
	}
	
}
