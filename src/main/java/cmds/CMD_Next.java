/*
 * Handles /next for holders of talent.*: it empties Manager.moved and bans every listed player
 * through a console ban command that uses the configured Message.Ban text as reason. It then
 * confirms to the sender with a message, a sound and a burst of effects at their position.
 */
package cmds;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import talent.Main;
import talent.Manager;

public class CMD_Next implements CommandExecutor {
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
    	if(cmd.getName().equalsIgnoreCase("next")) {
        	if(sender instanceof Player) {
        		Player p = (Player) sender;
        		
        		if(p.hasPermission("talent.*")) {
        			
        			// Iterate over a copy, entries are removed from the list inside the loop
        			for(Player all : new ArrayList<Player>(Manager.moved)) {
        				Manager.moved.remove(all);
        				// The ban runs as the console, so the sender needs no ban permission of
        				// their own; & becomes §, so "&cDu bist ausgeschieden!" is sent as "§cDu
        				// bist ausgeschieden!".
        				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban "+all.getName()+" "+Main.getPlugin().getConfig().getString("Message.Ban").replaceAll("&", "§"));
        			}
					// Sent even when the list was already empty.
					p.sendMessage(Manager.getPrefix() + "§7Alle Spieler wurden von der Bühne entfernt");
					p.playSound(p.getLocation(), Sound.ENDERDRAGON_WINGS, 1F, 1F);
					p.playEffect(p.getLocation(), Effect.SPELL, 5);
					p.playEffect(p.getLocation(), Effect.FLYING_GLYPH, 9);
					p.playEffect(p.getLocation(), Effect.HEART, 49);
					p.playEffect(p.getLocation(), Effect.FLAME, 67);
					p.playEffect(p.getLocation(), Effect.WITCH_MAGIC, 79);
					p.playEffect(p.getLocation(), Effect.EXPLOSION, 89);
        			
        		}
        	} else {
        		sender.sendMessage(Manager.getPrefix() + "§cDu kannst niemanden entfernen!");
        	}
        }
        
        return false;
    }

}
