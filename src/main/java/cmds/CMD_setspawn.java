/*
 * Handles /setspawn <spawn|move|end> for holders of talent.*, saving the sender's current position
 * under Spawns.Spawn, Spawns.Moved or Spawns.End in spawns.yml through
 * Manager.createConfigLocation. The three points are read back elsewhere: Spawns.Spawn on join,
 * Spawns.Moved by /move and Spawns.End after a yes vote. Any other argument, or any other argument
 * count, prints the syntax line with a bat sound.
 */
package cmds;

import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import talent.Manager;

public class CMD_setspawn implements CommandExecutor {
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
    	if(cmd.getName().equalsIgnoreCase("setspawn")) {
        	if(sender instanceof Player) {
        		Player p = (Player)sender;
        		
        		// Without talent.* the command ends silently, before any syntax check.
        		if(!p.hasPermission("talent.*")) return false;
        		
        		if(args.length == 1) {
        			
        			// The keyword is matched ignoring case, so "Spawn" and "SPAWN" both work.
        			if(args[0].equalsIgnoreCase("spawn")) {
        				
        				// Overwrites any earlier point under the same path and writes the file at
        				// once.
        				Manager.createConfigLocation(p.getLocation(), "Spawns.Spawn", Manager.file, Manager.cfg);
                		p.sendMessage(Manager.getPrefix() + "§7Du hast den §eSpawn §7gesetzt!");
                		p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
                		p.playEffect(p.getLocation(), Effect.INSTANT_SPELL, 80);
        				
        			} else if(args[0].equalsIgnoreCase("move")) {
        				
        				Manager.createConfigLocation(p.getLocation(), "Spawns.Moved", Manager.file, Manager.cfg);
                		p.sendMessage(Manager.getPrefix() + "§7Du hast den Spawn für §eMove §7gesetzt!");
                		p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
                		p.playEffect(p.getLocation(), Effect.INSTANT_SPELL, 80);
        				
        			} else if(args[0].equalsIgnoreCase("end")) {
        				
        				Manager.createConfigLocation(p.getLocation(), "Spawns.End", Manager.file, Manager.cfg);
                		p.sendMessage(Manager.getPrefix() + "§7Du hast den Spawn für §e§lEnd §7gesetzt!");
                		p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
                		p.playEffect(p.getLocation(), Effect.INSTANT_SPELL, 80);
        				
        			} else {
        				
        				// Reached for a single argument that is none of the three keywords, for
        				// example /setspawn stage.
        				p.sendMessage(Manager.getPrefix() + "§cSyntax: §7/setspawn <§eSpawn§7, §eMove§7, §eEnd§7>");
        				p.playSound(p.getLocation(), Sound.BAT_DEATH, 1F, 1F);
        				
        			}
        			
        		} else {
        			
        			// Reached for zero arguments or more than one.
        			p.sendMessage(Manager.getPrefix() + "§cSyntax: §7/setspawn <§eSpawn§7, §eMove§7, §eEnd§7>");
    				p.playSound(p.getLocation(), Sound.BAT_DEATH, 1F, 1F);
        			
        		}
        		
        	} else {
        		// Console and other non-player senders have no position to save.
        		sender.sendMessage(Manager.getPrefix() + "§cDu kannst keine Spawn's setzen!");
        	}
        }
        
        return false;
    }

}
