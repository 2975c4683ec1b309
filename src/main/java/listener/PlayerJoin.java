/*
 * Puts every joining player into adventure mode and, once /setspawn spawn has saved a point,
 * teleports them there first.
 */
package listener;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import talent.Manager;

public class PlayerJoin implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Location spawn = Manager.getConfigLocation("Spawns.Spawn", Manager.cfg);
		if(spawn != null) e.getPlayer().teleport(spawn);
		// Runs even when no spawn is saved.
		e.getPlayer().setGameMode(GameMode.ADVENTURE);
		
	}

}
