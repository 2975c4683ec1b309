/*
 * Holds the state shared by the commands and listeners: the list of players on stage, plus
 * spawns.yml and its loaded configuration. Each location is stored as a section under its path
 * with World, X, Y, Z, Yaw and Pitch keys, written by createConfigLocation and read back by
 * getConfigLocation.
 */
package talent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Manager {
	
	public static ArrayList<Player> moved = new ArrayList<Player>();
	
	public static File file = new File("plugins/TalentShow/spawns.yml");
	/**
	 * Loaded once at class initialisation, and a missing file gives an empty configuration.
	 */
	public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	public static void createConfigLocation(Location loc, String path, File file, YamlConfiguration cfg){
		cfg.set(path + ".World", loc.getWorld().getName());
		cfg.set(path + ".X", loc.getX());
		cfg.set(path + ".Y", loc.getY());
		cfg.set(path + ".Z", loc.getZ());
		cfg.set(path + ".Yaw", loc.getYaw());
		cfg.set(path + ".Pitch", loc.getPitch());
		
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Location getConfigLocation(String path, YamlConfiguration cfg){
		// The spawn has not been set with /setspawn yet
		if(!cfg.contains(path + ".World")) return null;
		// Bukkit.getWorld returns null for a world that is not loaded, which yields a Location
		// without a world.
		World w = Bukkit.getWorld(cfg.getString(path + ".World"));
		double x = cfg.getDouble(path + ".X");
		double y = cfg.getDouble(path + ".Y");
		double z = cfg.getDouble(path + ".Z");
		float yaw = (float) cfg.getDouble(path + ".Yaw");
		float pitch = (float) cfg.getDouble(path + ".Pitch");
		return new Location(w, x, y, z, yaw, pitch);
	}
	
	public static String getPrefix() {
		// For example, "&7[&eTalentShow&7] " becomes "§7[§eTalentShow§7] ".
		return Main.getPlugin().getConfig().getString("Message.Prefix").replaceAll("&", "§");
	}
	
}
