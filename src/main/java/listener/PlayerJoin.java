package listener;

import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import talent.Manager;

public class PlayerJoin implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		e.getPlayer().teleport(Manager.getConfigLocation("Spawns.Spawn", Manager.cfg));
		e.getPlayer().setGameMode(GameMode.ADVENTURE);
		
	}

}
