/*
 * Handles /move for a player holding talent.* with exactly one name argument: it teleports the
 * named online player to the saved Moved spawn and adds them to Manager.moved, the stage list that
 * /next or a vote block later empties.
 */
package cmds;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import talent.Manager;

public class CMD_Move implements CommandExecutor {
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
    	if(cmd.getName().equalsIgnoreCase("move")) {
        	if(sender instanceof Player) {
        		Player p = (Player)sender;
        		// Without the permission, or with any other argument count, the command ends
        		// silently with no message.
        		if(p.hasPermission("talent.*") && args.length == 1) {
        			Player target = Bukkit.getPlayer(args[0]);
        			// Target is not online
        			if(target == null) return false;
        			Location spawn = Manager.getConfigLocation("Spawns.Moved", Manager.cfg);
        			// The Move spawn is not set
        			if(spawn == null) return false;
        			target.teleport(spawn);
        			// The sound and effect play at the issuing player's position, not at the
        			// target's.
        			p.playSound(p.getLocation(), Sound.ENDERDRAGON_WINGS, 1F, 1F);
        			p.playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 80);
        			// Nothing stops the same player being added twice, and each entry is later
        			// handled on its own.
        			Manager.moved.add(target);
        		}
        	} else {
        		sender.sendMessage(Manager.getPrefix() + "§cDu kannst niemanden moven!");
        	}
        }
        
        return false;
    }

}
