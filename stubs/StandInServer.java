// Stand-in for a Minecraft 1.8.8 (Spigot) server, for trying and testing this plug-in; it is no server.
// It loads plugins/ with Bukkit's own plugin loader from the Spigot jar, has one world, "world",
// and reads typed console lines for players (see README.md). Server, players, world, blocks and seats
// are Mockito mocks that answer only the members the plug-in and Bukkit's loader call.

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.mockito.Mockito;
import org.spigotmc.event.entity.EntityDismountEvent;

public class StandInServer {
	
	interface Members {
		Object answer(String name, Object[] a) throws Throwable;
	}
	
	static final Object NONE = new Object();
	static final Logger logger = Logger.getLogger("Minecraft");
	static final Map<String, Person> online = new HashMap<String, Person>();
	static final Map<String, String> bans = new HashMap<String, String>();
	static final Set<String> ops = new HashSet<String>();
	static SimpleCommandMap commands;
	static SimplePluginManager plugins;
	static ConsoleCommandSender console;
	static World world;
	
	public static void main(String[] args) throws Exception {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				say(r.getLevel() + " " + new SimpleFormatter().formatMessage(r));
				trace(r.getThrown());
			}
			public void flush() {}
			public void close() {}
		});
		world = mock(World.class, (m, a) -> {
			switch(m) {
			case "getName": return "world";
			case "spawn": return seat((Class<?>) a[1], (Location) a[0]);
			default: return NONE;
			}
		});
		console = mock(ConsoleCommandSender.class, (m, a) -> {
			switch(m) {
			case "getName": return "CONSOLE";
			case "sendMessage": say(String.valueOf(a[0])); return null;
			case "hasPermission": return true;
			default: return NONE;
			}
		});
		Server server = mock(Server.class, (m, a) -> {
			switch(m) {
			case "getLogger": return logger;
			case "getName": return "StandInServer";
			case "getVersion": case "getBukkitVersion": return "1.8.8";
			case "getPluginManager": return plugins;
			case "getUpdateFolder": return "update";
			case "getConsoleSender": return console;
			case "getWorld": return "world".equals(a[0]) ? world : null;
			// Finds players only by exact, case-sensitive name, unlike Bukkit's getPlayer(String),
			// which also matches ignoring case and by name prefix.
			case "getPlayer": return online.containsKey(a[0]) ? online.get(a[0]).player : null;
			case "dispatchCommand": return dispatch((CommandSender) a[0], (String) a[1]);
			case "getPluginCommand":
				Command c = commands.getCommand((String) a[0]);
				return c instanceof PluginCommand ? c : null;
			default: return NONE;
			}
		});
		Bukkit.setServer(server);
		commands = new SimpleCommandMap(server);
		plugins = new SimplePluginManager(server, commands);
		plugins.registerInterface(JavaPluginLoader.class);
		for(Plugin p : plugins.loadPlugins(new File("plugins"))) plugins.enablePlugin(p);
		say("Done: type lines (join NAME, op NAME, NAME at X Y Z, NAME /COMMAND, NAME clicks MATERIAL, NAME sneaks, ban NAME REASON, stop)");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			say("> " + line);
			try {
				run(line.trim());
			} catch(Throwable e) {
				trace(e);
			}
		}
		// Plug-ins are never disabled here, unlike a real server, which calls each plug-in's
		// onDisable when it stops.
		say("Stopping the server");
	}
	
	static void run(String line) {
		String[] w = line.split(" ", 3);
		Person p = online.get(w[0]);
		if(w[0].equals("join")) {
			join(w[1]);
		} else if(w[0].equals("op")) {
			ops.add(w[1]);
			say("Opped " + w[1]);
		} else if(p != null && w[1].equals("at")) {
			String[] c = w[2].split(" ");
			p.loc = new Location(world, Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
		} else if(p != null && w[1].startsWith("/")) {
			dispatch(p.player, line.substring(line.indexOf('/') + 1));
		} else if(p != null && w[1].equals("clicks")) {
			// The clicked block is always one block east of the player's stored position and faces
			// west, whatever the player looks at, unlike a real server.
			Block b = w[2].equals("AIR") ? null : block(Material.valueOf(w[2]), new Location(world, p.loc.getBlockX() + 1, p.loc.getBlockY(), p.loc.getBlockZ()));
			plugins.callEvent(new PlayerInteractEvent(p.player, b == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, null, b, BlockFace.WEST));
		} else if(p != null && w[1].equals("sneaks")) {
			Entity seat = p.vehicle;
			if(seat == null) return;
			p.vehicle = null;
			say(p.name + " gets off the seat");
			plugins.callEvent(new EntityDismountEvent(p.player, seat));
		} else {
			dispatch(console, line);
		}
	}
	
	static void join(String name) {
		if(bans.containsKey(name)) {
			say(name + " is banned: " + bans.get(name));
			return;
		}
		Person p = new Person(name);
		online.put(name, p);
		say(name + " joined the game");
		plugins.callEvent(new PlayerJoinEvent(p.player, name + " joined the game"));
	}
	
	// The plug-in's commands go through the command map; ban is the server's own.
	static boolean dispatch(CommandSender sender, String line) {
		if(commands.dispatch(sender, line)) return true;
		String[] w = line.split(" ", 3);
		if(!w[0].equals("ban") || w.length < 2) {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		String reason = w.length > 2 ? w[2] : "Banned by an operator.";
		bans.put(w[1], reason);
		say("Banned " + w[1] + ": " + reason);
		if(online.containsKey(w[1])) online.get(w[1]).player.kickPlayer(reason);
		return true;
	}
	
	static class Person {
		final String name;
		final Player player;
		Location loc = new Location(world, 0, 64, 0);
		Entity vehicle;
		
		Person(String name) {
			this.name = name;
			player = mock(Player.class, (m, a) -> {
				switch(m) {
				case "getName": return name;
				case "getLocation": return loc.clone();
				case "teleport":
					Location to = (Location) a[0];
					if(to.getWorld() == null) throw new IllegalArgumentException("location.world is null");
					loc = to.clone();
					say(name + " teleported to " + where(to));
					return true;
				case "sendMessage": say("to " + name + ": " + a[0]); return null;
				case "playSound": say(name + " hears " + a[1]); return null;
				case "playEffect": say(name + " sees " + a[1]); return null;
				case "setGameMode": say(name + " is now in game mode " + a[0]); return null;
				case "hasPermission": return ops.contains(name);
				case "getVehicle": return vehicle;
				case "kickPlayer":
					online.remove(name);
					say(name + " was kicked: " + a[0]);
					return null;
				default: return NONE;
				}
			});
		}
	}
	
	static Block block(Material type, Location at) {
		return mock(Block.class, (m, a) -> {
			switch(m) {
			case "getType": return type;
			case "getLocation": return at.clone();
			default: return NONE;
			}
		});
	}
	
	static Object seat(Class<?> type, Location at) {
		Entity[] seat = new Entity[1];
		seat[0] = (Entity) mock(type, (m, a) -> {
			switch(m) {
			case "setPassenger":
				Person p = online.get(((Player) a[0]).getName());
				p.vehicle = seat[0];
				say(p.name + " sits on " + type.getSimpleName() + " at " + where(at));
				return true;
			// These calls are ignored, so the seat neither hides nor loses gravity, unlike a real
			// armor stand.
			case "setVisible": case "setGravity": return null;
			case "remove": say("Seat at " + where(at) + " removed"); return null;
			default: return NONE;
			}
		});
		return seat[0];
	}
	
	static <T> T mock(Class<T> type, Members members) {
		return Mockito.mock(type, inv -> {
			Object r = members.answer(inv.getMethod().getName(), inv.getArguments());
			// Any member not answered above throws here, where a real server would carry out the
			// call.
			if(r == NONE) throw new UnsupportedOperationException(type.getSimpleName() + "." + inv.getMethod().getName() + " is not in the stand-in");
			return r;
		});
	}
	
	static String where(Location l) {
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}
	
	static void say(String s) {
		System.out.println(ChatColor.stripColor(s));
	}
	
	static void trace(Throwable e) {
		for(; e != null; e = e.getCause()) say("  " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
	}
	
}
