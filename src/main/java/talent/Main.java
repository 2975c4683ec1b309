/*
 * Plugin entry point: on enable it prepares config.yml, publishes the instance through the static
 * plugin field, announces itself in the console and wires up the /move, /next and /setspawn
 * executors and the listeners.
 */
package talent;

import cmds.CMD_Move;
import cmds.CMD_Next;
import cmds.CMD_setspawn;

import listener.ChairListener;
import listener.JaNeinBlock;
import listener.PlayerJoin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	  /**
	   * Read by Manager.getPrefix and by the ban commands, and null until onEnable assigns it.
	   */
	  public static Main plugin;
	  
	  public static Main getPlugin() {
		    return plugin;
		}
	  
	public void onEnable() {
		
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new ChairListener(this), this);
        this.getConfig();
        this.saveDefaultConfig();
        this.loadConfig();
        
        // Must be set before the console messages below, because getPrefix reads the config
        // through this field.
        plugin = this;
        
        Bukkit.getConsoleSender().sendMessage(Manager.getPrefix() + "§7Plugin §aAktiviert!");
        Bukkit.getConsoleSender().sendMessage(Manager.getPrefix() + "§ePlugin Coded by Nordlicht__");
		
        getCommand("move").setExecutor(new CMD_Move());
        getCommand("next").setExecutor(new CMD_Next());
        getCommand("setspawn").setExecutor(new CMD_setspawn());
        Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);
        Bukkit.getPluginManager().registerEvents(new JaNeinBlock(), this);
        
	}

	public void onDisable() {
		
	}

	/**
	 * Adds defaults for Message.Prefix and Message.Ban, writes any missing keys into config.yml
	 * and reloads it, so getString on these keys finds a value.
	 */
	private void loadConfig() {
        getConfig().addDefault("Message.Prefix", "&7[&eTalentShow&7] ");
        getConfig().addDefault("Message.Ban", "&cDu bist ausgeschieden!");
        getConfig().options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
	
}
