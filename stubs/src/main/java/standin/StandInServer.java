//Stand-in for a Minecraft server: loads one plug-in from its plugin.yml and plays the host's part from a console, one action a line
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server
{
	private final List<Player> players = new ArrayList<>();
	private final List<Item> ground = new ArrayList<>();
	private final List<BossBar> bars = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Location spawn;
	
	public StandInServer() {
		for(World w : List.of(new World("world", World.Environment.NORMAL), new World("world_nether", World.Environment.NETHER), new World("world_the_end", World.Environment.THE_END)))
			worlds.put(w.name(), w);
		spawn = new Location(worlds.get("world"), 0, 64, 0);
		Bukkit.setServer(this);
	}
	
	public List<Player> getOnlinePlayers() { return players; }
	/**
	 * Only printed, with an "[all]" prefix, here; Bukkit sends it to every online player and the
	 * console.
	 */
	public void broadcastMessage(String message) { System.out.println("[all] " + message); }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	/**
	 * Color and style are dropped here, while a Bukkit bar keeps them.
	 */
	public BossBar createBossBar(String title, BarColor color, BarStyle style) { BossBar b = new BossBar(title); bars.add(b); return b; }
	
	//Reads plugin.yml, creates the main class, gives it its commands and data folder and enables it
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String)yml.get("name");
		for(Object c : ((Map<?, ?>)yml.get("commands")).keySet()) commands.put((String)c, new PluginCommand());
		JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)yml.get("main")).getConstructor().newInstance();
		plugin.init(this, name, new File(pluginsFolder, name), commands);
		plugin.onEnable();
		return plugin;
	}
	
	Player online(String name) {
		for(Player p : players) if(p.getDisplayName().equals(name)) return p;
		return null;
	}
	
	public Player player(String name) {
		Player p = online(name);
		if(p == null) throw new IllegalArgumentException("No player " + name + " is online");
		return p;
	}
	
	//One console action
	public void run(String line) {
		String[] w = line.trim().split(" ");
		switch(w[0]) {
			case "join" -> join(w[1]);
			case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), 1));
			case "slot" -> player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			case "use" -> {
				Player p = player(w[1]);
				ItemStack hand = p.getInventory().getItemInMainHand();
				pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand));
			}
			case "drop" -> {
				Player p = player(w[1]);
				ItemStack hand = p.getInventory().getItemInMainHand();
				if(hand.getType() != Material.AIR) new Item(hand, ground);
				p.getInventory().setItem(EquipmentSlot.HAND, null);
			}
			case "swap" -> {
				PlayerInventory i = player(w[1]).getInventory();
				ItemStack hand = i.getItemInMainHand();
				i.setItem(EquipmentSlot.HAND, i.getItemInOffHand());
				i.setItem(EquipmentSlot.OFF_HAND, hand);
			}
			case "pickup" -> pickup(player(w[1]));
			case "tp" -> player(w[1]).teleport(new Location(worlds.get(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
			case "kill" -> kill(player(w[1]));
			case "dragon" -> pluginManager.callEvent(new EntityDeathEvent(new Entity(EntityType.ENDER_DRAGON), new ArrayList<>()));
			case "tick" -> { for(int i = 0; i < Integer.parseInt(w[1]); i++) scheduler.tick(); }
			case "show" -> show(player(w[1]));
			default -> command(line);
		}
	}
	
	//A reconnect: a new object for the player of that name
	void join(String name) {
		Player old = online(name);
		Player p = old == null ? new Player(name, spawn) : new Player(old);
		players.remove(old);
		players.add(p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
	}
	
	void pickup(Player p) {
		if(ground.isEmpty()) { System.out.println("Nothing lies on the ground"); return; }
		Item item = ground.get(0);
		EntityPickupItemEvent event = new EntityPickupItemEvent(p, item);
		pluginManager.callEvent(event);
		if(event.isCancelled()) return;
		item.remove();
		p.getInventory().addItem(item.getItemStack());
	}
	
	//Death with the inventory as drops, then the respawn at the world's spawn
	void kill(Player p) {
		List<ItemStack> drops = new ArrayList<>();
		for(ItemStack i : p.getInventory().getContents()) if(i != null) drops.add(i);
		// Bukkit fires PlayerDeathEvent, a subclass, when a player dies; here it is a plain
		// EntityDeathEvent.
		pluginManager.callEvent(new EntityDeathEvent(p, drops));
		for(ItemStack i : drops) new Item(i, ground);
		p.getInventory().clear();
		p.teleport(spawn);
		p.setHealth(20);
		p.setFoodLevel(20);
		// Fired after the teleport and healing here; Bukkit fires PlayerRespawnEvent before the
		// player is placed at the respawn location.
		pluginManager.callEvent(new PlayerRespawnEvent(p));
	}
	
	void show(Player p) {
		System.out.println(p.getDisplayName() + " at " + p.getLocation() + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", saturation " + p.getSaturation()
			+ ", " + p.getGameMode() + ", compass target " + p.getCompassTarget());
		ItemStack[] contents = p.getInventory().getContents();
		for(int i = 0; i < contents.length; i++)
			if(contents[i] != null)
				System.out.println("  slot " + i + ": " + contents[i].getType() + " x" + contents[i].getAmount()
					+ (contents[i].getItemMeta().getPersistentDataContainer().isEmpty() ? "" : ", marked")
					+ (contents[i].getItemMeta() instanceof CompassMeta c && c.getLodestone() != null ? ", lodestone " + c.getLodestone() : ""));
		for(BossBar b : bars)
			if(b.isVisible() && b.getPlayers().contains(p)) System.out.printf("  boss bar \"%s\" %.2f%n", b.getTitle(), b.getProgress());
	}
	
	//"NAME: melrovel ARGS" from a player, "melrovel ARGS" from the console; after "tab " the completions are printed
	void command(String line) {
		boolean tab = line.startsWith("tab ");
		String rest = tab ? line.substring(4) : line;
		CommandSender sender = System.out::println;
		int colon = rest.indexOf(": ");
		if(colon > 0 && !rest.substring(0, colon).contains(" ")) { sender = player(rest.substring(0, colon)); rest = rest.substring(colon + 2); }
		String[] words = rest.split(" ", tab ? -1 : 0);
		PluginCommand command = commands.get(words[0]);
		if(command == null) { System.out.println("Unknown action: " + line); return; }
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if(!tab) command.execute(sender, words[0], args);
		else if(args.length > 0) System.out.println(command.tabComplete(sender, words[0], args));
	}
	
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		StandInServer server = new StandInServer();
		JavaPlugin plugin = server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()), new File("plugins"));
		System.out.println("Enabled " + plugin.getName() + "; one action a line, stop to end");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			if(line.isBlank()) continue;
			try { server.run(line); }
			catch(RuntimeException e) { System.out.println("Error: " + e); }
		}
		plugin.onDisable();
	}
}
