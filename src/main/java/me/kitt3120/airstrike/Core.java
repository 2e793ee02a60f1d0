/*
 * Bukkit plugin that sells an air strike through a scripted, timed chat call, lets the buyer mark
 * a target by throwing or dropping a flare item, then rains TNT falling blocks that explode where
 * they land. onEnable loads config values into fields, builds the flare template, optionally
 * downloads dependency jars and hooks a Vault economy, or else disables itself. onCommand routes
 * /AirStrike subcommands either to callAirStrike, the paid player path, or straight to
 * sendAirStrike for admins. The flares map connects the flare listeners to the jet's delayed
 * target check, bombs lets the block-change listener detonate only this plugin's falling blocks,
 * and calledAirstrike holds players until their cooldown task releases them. All delayed work runs
 * on the main thread through sync scheduler tasks, measured in ticks at 20 per second.
 */
package me.kitt3120.airstrike;

import de.inventivegames.particle.ParticleEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Core extends JavaPlugin implements Listener{
	
	/**
	 * Prepended to every chat message; the § sequences are Minecraft color codes.
	 */
	String PLPrefix = "§8[§cAirStrike§8]§a";
	/**
	 * Read from the plugin description when the instance is constructed, so it is available before
	 * onEnable runs.
	 */
	String version = this.getDescription().getVersion();
	String schematicLink = "https://downloads.example/jet.schematic?dl=1";
	String worldEditLink = "http://addons-origin.cursecdn.com/files/880/435/worldedit-bukkit-6.1.jar";
	String particleLibLink = "https://dl.inventivetalent.org/download/?file=plugin/ParticleLIB_v1.4.5";
	String vaultLink = "https://addons-origin.cursecdn.com/files/865/213/Vault.jar";
	String adminPerms = "AirStrike.admin";
	String usePerms = "AirStrike.use";
	
	ArrayList<TNTPrimed> tnts = new ArrayList<>();
	/**
	 * Players still on cooldown. callAirStrike adds a player only after a successful purchase, and
	 * a delayed task removes them.
	 */
	ArrayList<Player> calledAirstrike = new ArrayList<>();
	/**
	 * Holds at most one flare per player. A second throw replaces the entry, so the older flare's
	 * cleanup task finds no owner and leaves the newer entry alone.
	 */
	Map<Player,Item> flares = new HashMap<>();
	/**
	 * Spawned TNT falling blocks that have not yet landed. bombHitGround removes each one as it
	 * detonates.
	 */
	ArrayList<FallingBlock> bombs = new ArrayList<>();

	/**
	 * The values below are only defaults and are overwritten by initConfig on enable and on
	 * reload.
	 */
	String airStrikeNumber = "555-552-143-643";	
	int airstrikeCooldown = 240;	
	boolean enabled = true;
	boolean downloadDepends = false;
	boolean blockDamage = false;
	double AirStrikePrice = 500;
	
	/**
	 * Used both as the explosion power and as the radius, in blocks, for the extra player damage
	 * in bombHitGround.
	 */
	int ExplosionRange = 2;
	int AdditionalDamage = 4;
	double AirStrikeRange = 0.5;
	int Bombs = 20;
	/**
	 * Ticks between consecutive bombs. With 20 bombs and a value of 7, the last bomb spawns 133
	 * ticks (6.65 s) after the first.
	 */
	int SpeedModifier = 7;
	
	/**
	 * Template used both to hand out flares and to recognize them. Bukkit's ItemStack.equals also
	 * compares amount, so only a single-torch stack with this exact name and lore counts as a
	 * flare.
	 */
	ItemStack flareItem;

	/**
	 * Stays null until setupEconomy finds a registered Economy provider; callAirStrike uses it
	 * directly.
	 */
	Economy eco = null;


	@Override
	public void onEnable(){
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this, this);
		System.out.println("[AirStrike]Plugin Enabled -> Version " + version);
		
		// Must run before the downloadDepends check below, because that flag is only set from the
		// config here.
		initConfig();
		
		createFlareItem();
		if(downloadDepends){
			downloadDependencies();
		}
		// Vault is checked last; without it the plugin disables itself after registering its
		// listeners.
		if (isVaultInstalled()) {
			setupEconomy();
		} else {
			System.out.println("[AirStrike - Watchdog] Error code #509 - Couldnt find Vault");
			pm.disablePlugin(this);
		}
	}
	@Override
	public void onDisable(){
		System.out.println("[AirStrike]Plugin Disabled");
	}
	/**
	 * reloadConfig comes first so the reload command picks up edits to the file. Every field is
	 * then re-read, which lets a reload apply without a restart.
	 */
	public void initConfig(){
		this.reloadConfig();
		this.getConfig().options().header("Coded by ExampleDev");
		this.getConfig().addDefault("BlockDamage", false);
		this.getConfig().addDefault("AirStrikePrice", 500.00);
		this.getConfig().addDefault("AirStrikeCooldown", 240);
		this.getConfig().addDefault("AirStrikeCallNumber", "555-552-143-643");
		this.getConfig().addDefault("ExplosionRange", 2);
		this.getConfig().addDefault("AdditionalDamageToPlayers", 4);
		this.getConfig().addDefault("AirStrikeRange", 0.5);
		this.getConfig().addDefault("Bombs", 20);
		this.getConfig().addDefault("SpeedModifier", 7);
		this.getConfig().addDefault("AutoDownloadDependencies", false);
		// Together with saveConfig, this writes any missing keys back to the file with their
		// defaults and leaves values already present unchanged.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		this.airStrikeNumber = getConfig().getString("AirStrikeCallNumber");
		this.airstrikeCooldown = getConfig().getInt("AirStrikeCooldown");
		this.blockDamage = getConfig().getBoolean("BlockDamage");
		this.AirStrikePrice = getConfig().getDouble("AirStrikePrice");
		this.downloadDepends = getConfig().getBoolean("AutoDownloadDependencies");
		this.ExplosionRange = getConfig().getInt("ExplosionRange");
		this.AdditionalDamage = getConfig().getInt("AdditionalDamageToPlayers");
		this.AirStrikeRange = getConfig().getDouble("AirStrikeRange");
		this.Bombs = getConfig().getInt("Bombs");
		this.SpeedModifier = getConfig().getInt("SpeedModifier");
	}
	
	/**
	 * True only when a plugin registered under the name Vault is present and enabled.
	 */
	public boolean isVaultInstalled(){
		if(this.getServer().getPluginManager().isPluginEnabled(getServer().getPluginManager().getPlugin("Vault"))){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Takes the economy from Bukkit's services manager. When no provider is registered it only
	 * logs the problem, and the plugin stays enabled.
	 */
	public void setupEconomy() {
		System.out.println("[AirStrike] Searching for Vault......");
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			eco = economyProvider.getProvider();
			System.out.println("[AirStrike] Hooked with Vault!");
			System.out.println("[AirStrike] Economy system found - "+eco.getName());
		}else{
			System.out.println("[AirStrike] Failed to load economy - Is vault installed ? Is an economy system installed ?");
		}
	}
	/**
	 * Writes into the server's plugins folder, the parent of this plugin's data folder. Each jar
	 * is fetched only when its file is absent, and a failure in one download does not skip the
	 * other.
	 */
	public void downloadDependencies(){
		File particleLibFile = new File(this.getServer().getPluginManager().getPlugin("AirStrike").getDataFolder().getParent()+"/ParticleLIB.jar");
		File vaultFile = new File(this.getServer().getPluginManager().getPlugin("AirStrike").getDataFolder().getParent()+"/Vault.jar");
		boolean hasDownloadet = false;
		if(!particleLibFile.exists()){
			try {
				URL url = new URL(particleLibLink);
				URLConnection conn = url.openConnection();
				InputStream input = conn.getInputStream();
				FileOutputStream output = new FileOutputStream(this.getServer().getPluginManager().getPlugin("AirStrike").getDataFolder().getParent()+"/ParticleLIB.jar");
				byte[] buffer = new byte[1024];
				int len;
				// InputStream.read returns -1 at end of stream, which ends the copy loop; each
				// pass writes only the len bytes actually read.
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
				output.close();
				input.close();
				System.out.println("[AirStrike - Dependencies] Downloaded ParticleLIB");
				hasDownloadet = true;
			} catch (MalformedURLException e ) {
				e.printStackTrace();
				System.out.println("[AirStrike - Watchdog] Error code #504 - URL Malformed");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[AirStrike - Watchdog] Error code #505 - Couldnt connect to URL");
			}
		}
		if(!vaultFile.exists()){
			try {
				URL url = new URL(vaultLink);
				URLConnection conn = url.openConnection();
				InputStream input = conn.getInputStream();
				FileOutputStream output = new FileOutputStream(this.getServer().getPluginManager().getPlugin("AirStrike").getDataFolder().getParent()+"/Vault.jar");
				byte[] buffer = new byte[1024];
				int len;
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
				output.close();
				input.close();
				System.out.println("[AirStrike - Dependencies] Downloaded Vault");
				hasDownloadet = true;
			} catch (MalformedURLException e ) {
				e.printStackTrace();
				System.out.println("[AirStrike - Watchdog] Error code #506 - URL Malformed");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[AirStrike - Watchdog] Error code #507 - Couldnt connect to URL");
			}
		}
		// The server reloads only when at least one jar was written, so the new plugins get
		// loaded.
		if(hasDownloadet){
			this.getServer().reload();
		}
	}
	/**
	 * Builds a single redstone torch whose display name and lore set it apart from ordinary
	 * torches.
	 */
	public void createFlareItem(){
		ItemStack item = new ItemStack(Material.REDSTONE_TORCH_ON);
		ItemMeta flareMeta = item.getItemMeta();
		flareMeta.setDisplayName("§cAirstrike - Flare");
		flareMeta.setLore(Arrays.asList("§cDrop the flare before the jet arrives to mark the airstrikes position"));
		item.setItemMeta(flareMeta);
		flareItem = item;
	}
	/**
	 * Starts a repeating task that puffs cloud particles at the falling bomb every 2 ticks. The
	 * one-element array lets the anonymous Runnable cancel its own task, because the id exists
	 * only after scheduling returns and a captured local must be effectively final.
	 */
	public void bombEffect(final FallingBlock block){
		final int[] id = new int[1];
		id[0] = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
				try{
					// Stops trailing once the bomb lands or is removed, so each bomb's task ends
					// by itself.
					if(block == null || block.isOnGround() || block.isDead()){
						getServer().getScheduler().cancelTask(id[0]);
						return;
					}
					ParticleEffect.CLOUD.sendToPlayers(getServer().getOnlinePlayers(), block.getLocation(),1,1,1,0,50);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, 2, 2);
	}
	/**
	 * Draws a column of large smoke that climbs above the flare every 2 ticks. Example: a run
	 * starting with count 10 places the puff 10 blocks up, then count becomes 11, giving spread
	 * offsets of 11/2 = 5 and 55 particles.
	 */
	public void signalEffect(final Item drop){
		final int id = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			int count = 1;
			public void run(){
				if(drop == null || drop.isDead()){
					return;
				}
				Location temp = new Location(drop.getLocation().getWorld(), drop.getLocation().getX(), drop.getLocation().getY()+count, drop.getLocation().getZ());
				count++;
				// Wraps the height back to 1 after 40, so the column repeats instead of rising
				// forever.
				if(count > 40){
					count = 1;
				}
				try {
					ParticleEffect.SMOKE_LARGE.sendToPlayers(getServer().getOnlinePlayers(), temp,count/2,0,count/2,0,count*5);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("[AirStrike - Watchdog] Error code #508 - Couldnt create particle effect");
				}	
			}

		}, 5,2);
		// After 1620 ticks (81 s) the smoke task is cancelled and the flare entity is removed from
		// both the map and the world.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			public void run(){
				getServer().getScheduler().cancelTask(id);
				flares.remove(getFlareOwner(drop));
				drop.remove();
			}
		}, 1620);
	}
	/**
	 * Reverse lookup that scans the map for the entry whose value is this entity. Returns null
	 * when the item is not a tracked flare.
	 */
	public Player getFlareOwner(Item drop){
		if(!flares.containsValue(drop)){
			return null;
		}else{
			for(Map.Entry<Player, Item> ent : flares.entrySet()){
				if(ent.getValue().equals(drop)){
					return ent.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * Plays the call as chat lines scheduled at growing delays, with time counted in seconds and
	 * multiplied by 20 into ticks. Trace: greeting at 5 s; a refusal at 9 s for players on
	 * cooldown; otherwise lines at 9 s and 13 s, the purchase result at 19 s and the pilot line at
	 * 25 s. After that the jet messages fire at time+800 and time+1000 ticks, with time = 31.
	 */
	public void callAirStrike(final Player p){
		p.sendMessage(PLPrefix+"Calling "+airStrikeNumber+"...");
		int time = 5;
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				p.sendMessage(PLPrefix+"§8[MSC]§aHello! You threw to MineCraftWeather Security Consulting. What can i do for you?");
			}
		}, time*20);
		time = time + 4;
		// Checked after the greeting is scheduled, so even a caller on cooldown hears the greeting
		// before the refusal.
		if(calledAirstrike.contains(p)){
			this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				@Override
				public void run(){
					p.sendMessage(PLPrefix+"§8[MSC]§aIt seems like you just called us a while ago! Please wait before calling again");
				}
			}, time*20);
			return;
		}
		// Money is withdrawn at once, not when the balance line appears. The outcome is frozen in
		// hasBought so the delayed tasks can read it.
		EconomyResponse ecr = eco.withdrawPlayer(p.getName(), AirStrikePrice);
		final boolean hasBought = ecr.transactionSuccess();
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				p.sendMessage(PLPrefix+"§8[You]§aSend me an air strike, fast");
			}
		}, time*20);
		time = time+4;
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				p.sendMessage(PLPrefix+"§8[MSC]§aOk, we'll just check your current balance");
			}
		}, time*20);
		time = time+6;
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				if(!hasBought){
					p.sendMessage(PLPrefix+"§8[MSC]§aSeems like you dont have enough money with you [§c"+AirStrikePrice+" "+eco.currencyNamePlural()+"§a]. Please contact us again later!");
					return;
				}
				p.sendMessage(PLPrefix + "§8[MSC]§aYou successfully bought an air strike! [§c"+AirStrikePrice+" "+eco.currencyNamePlural()+"§a]\nPlease drop the flare so the pilot knows where the target is!");
				// The flare is handed over only when the withdrawal succeeded.
				p.getInventory().addItem(flareItem);
				p.updateInventory();
			}
		}, time*20);
		// A failed purchase ends here, before the jet tasks are scheduled and before the cooldown
		// entry is added.
		if(!hasBought){
			return;
		}
		time = time+6;
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				p.sendMessage(PLPrefix+"§8[MSC]§aOur pilot just started right now!");
			}
		}, time*20);
		time = time+6;
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				p.sendMessage(PLPrefix+"§8[Jet]§aWe're there in 10 seconds! Make sure you dropped the flare!");
			}
		}, time+800);
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				// The target is whatever flare the player has in the map at this moment, and its
				// current location is used.
				if(!flares.containsKey(p)){
					p.sendMessage(PLPrefix+"§8[Jet]§aWe can not see the target! Returning to base");
				}else{
					p.sendMessage(PLPrefix+"§8[Jet]§aTarget found! Sending air strike.\nEnd of call\n#################");
					sendAirStrike(flares.get(p).getLocation());
				}
			}
		}, time+1000);
		// Cooldown release is scheduled at time plus airstrikeCooldown*20 ticks, which is 4831
		// ticks with the default 240 and time = 31.
		calledAirstrike.add(p);
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			@Override
			public void run(){
				calledAirstrike.remove(p);
				p.sendMessage(PLPrefix+"§7You can call MSC again");
			}
		}, time+(airstrikeCooldown*20L));
	}
	/**
	 * Schedules Bombs separate spawns, i*SpeedModifier ticks apart. Each bomb is a TNT falling
	 * block placed 100 blocks above the highest block at loc and pushed sideways on x and z by a
	 * random amount in [-AirStrikeRange, AirStrikeRange). With 0.5 that is between -0.5 and 0.5.
	 */
	public void sendAirStrike(final Location loc){
		for(int i = 0; i < Bombs; i++){
			this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				public void run(){
					// The highest block is looked up again at each spawn, so terrain changed by
					// earlier bombs moves the drop height.
					Location temp = loc.getWorld().getHighestBlockAt(loc).getLocation().add(0,100,0);
					Vector v = new Vector(((Math.random() * AirStrikeRange*2) - AirStrikeRange), 0, ((Math.random() * AirStrikeRange*2) - AirStrikeRange));
					FallingBlock block = temp.getWorld().spawnFallingBlock(temp, Material.TNT, (byte) 0);
					block.setVelocity(v);
					// setDropItem(false) stops a TNT item from dropping if the block cannot be
					// placed. Adding the block to bombs is what lets bombHitGround explode it.
					block.setDropItem(false);
					bombs.add(block);
					bombEffect(block);
				}
			}, i*SpeedModifier);
		}
	}
	/**
	 * Same drop pattern as the other overload, but the admin's arguments replace the configured
	 * count, spread and interval.
	 */
	public void sendAirStrike(final Location loc, final int speedmodify, final double range, int bombsAmount){
		for(int i = 0; i < bombsAmount; i++){
			this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				public void run(){
					Location temp = loc.getWorld().getHighestBlockAt(loc).getLocation().add(0,100,0);
					Vector v = new Vector(((Math.random() * range*2) - range), 0, ((Math.random() * range*2) - range));
					FallingBlock block = temp.getWorld().spawnFallingBlock(temp, Material.TNT, (byte) 0);
					block.setVelocity(v);
					block.setDropItem(false);
					bombs.add(block);
					bombEffect(block);
				}
			}, i*speedmodify);
		}
	}
	/**
	 * True for any item entity currently stored as some player's flare.
	 */
	public boolean isFlare(Item e){
		for(Map.Entry<Player, Item> ent : flares.entrySet()){
			if(ent.getValue().equals(e)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Handles only the AirStrike command. An unrecognized subcommand falls through to return
	 * false, and Bukkit then shows the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("AirStrike")){
			if(args.length == 0){
				sender.sendMessage(PLPrefix+"This server is running AirStrike version "+this.version);
				if(sender.hasPermission(usePerms)){
					// While disabled, this returns before the admin help lines, so a sender
					// holding both permissions sees only the disabled notice.
					if(enabled == true){
						sender.sendMessage(PLPrefix+"/AirStrike call to call MineCraftWeather Security Consulting");
					}else{
						sender.sendMessage(PLPrefix+"AirStrike is currently disabled");
						return true;
					}
				}
				if(sender.hasPermission(adminPerms)){
					sender.sendMessage(PLPrefix+"/AirStrike attack <player> <how many> to air strike a player");
					sender.sendMessage(PLPrefix+"/AirStrike toggle to toggle airstrike");
					sender.sendMessage(PLPrefix+"/AirStrike reload to reload airstrike");
				}
				return true;
			}else{
				String arg = args[0];
				if(arg.equalsIgnoreCase("call")){
					if(sender.hasPermission(usePerms)){
						if(enabled == true){
							if(sender instanceof Player){
								Player p = (Player)sender;
								callAirStrike(p);
								return true;
							}else{
								sender.sendMessage(PLPrefix+"You must be a player");
								return true;
							}
						}else{
							sender.sendMessage(PLPrefix+"AirStrike is currently disabled");
							return true;
						}
					}else{
						sender.sendMessage(PLPrefix+"No permissions");
						return true;
					}
				}
				if(arg.equalsIgnoreCase("toggle")){
					if(sender.hasPermission(adminPerms)){
						if(enabled == false){
							enabled = true;
							sender.sendMessage(PLPrefix+"AirStrike enabled");
							return true;
						}else{
							enabled = false;
							sender.sendMessage(PLPrefix+"AirStrike disabled");
							return true;
						}
					}else{
						sender.sendMessage(PLPrefix+"No permissions");
						return true;
					}
				}
				// Each of the count repetitions schedules a full strike at the same offsets, so
				// count 3 drops three bombs at each interval step.
				if(arg.equalsIgnoreCase("attack")){
					if(sender.hasPermission(adminPerms)){
						if(args.length != 3){
							sender.sendMessage(PLPrefix+"/AirStrike attack <player> <how many>");
							return true;
						}
						String name = args[1];
						int count = Integer.valueOf(args[2]);
						if(this.getServer().getPlayer(name) == null){
							sender.sendMessage(PLPrefix+"Player not online");
							return true;
						}
						Player p = this.getServer().getPlayer(name);
						for(int i = 0; i < count; i++){
							sendAirStrike(p.getLocation());
						}
						sender.sendMessage(PLPrefix+"Air strikes sent");
						return true;
					}else{
						sender.sendMessage(PLPrefix+"No permissions");
						return true;
					}
				}
				if(arg.equalsIgnoreCase("reload")){
					if(sender.hasPermission(adminPerms)){
						if(args.length != 1){
							sender.sendMessage(PLPrefix+"/AirStrike reload");
							return true;
						}
						initConfig();
						sender.sendMessage(PLPrefix+"Reloaded");
						return true;
					}else{
						sender.sendMessage(PLPrefix+"No permissions");
						return true;
					}
				}
				// Arguments are player, bomb count, spread range and tick interval. The example
				// line shows the same values as the config defaults.
				if(arg.equalsIgnoreCase("custom")){
					if(!sender.hasPermission(adminPerms)){
						sender.sendMessage(PLPrefix+"No permissions");
						return true;
					}
					if(args.length != 5){
						sender.sendMessage(PLPrefix+"/AirStrike custom <Player> <BombsAmount> <Range> <SpeedModify>");
						sender.sendMessage(PLPrefix+"/AirStrike custom "+sender.getName()+" 20 0.5 7");
						return true;
					}
					String name = args[1];
					int amount = Integer.parseInt(args[2]);
					double range = Double.parseDouble(args[3]);
					int speed = Integer.parseInt(args[4]);
					if(this.getServer().getPlayer(name) == null){
						sender.sendMessage(PLPrefix+"Player not online");
						return true;
					}
					Player p = this.getServer().getPlayer(name);
					sendAirStrike(p.getLocation(),speed,range,amount);
					sender.sendMessage(PLPrefix+"Custom air strike sent");
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Fires on any interaction made while holding the exact flare stack. It spawns a fresh flare
	 * entity thrown forward at 0.6 and upward at 0.5, and removes the held flare from the
	 * inventory.
	 */
	@EventHandler
	public void onFlareThrow(PlayerInteractEvent e){
		if(e.getItem() == null || e.getItem().getType().equals(Material.AIR)){
			return;
		}
		if(e.getItem().equals(flareItem)){
			final Player p = e.getPlayer();
			final Vector v = p.getLocation().getDirection().multiply(0.6).setY(0.5);
			final Item drop = p.getWorld().dropItem(p.getLocation(), flareItem);
			p.getInventory().remove(flareItem);
			drop.setVelocity(v);
			flares.put(p,drop);
			// Cancelling keeps the torch from being placed as a block. The smoke column starts 100
			// ticks (5 s) after the throw.
			e.setCancelled(true);
			getServer().getScheduler().scheduleSyncDelayedTask(this,new Runnable(){
				public void run(){
					signalEffect(drop);
				}
			},100);
		}
	}
	/**
	 * Covers dropping the flare with the drop key. The dropped entity itself becomes the marker
	 * and gets the same forward and upward push as a thrown flare.
	 */
	@EventHandler
	public void onFlareDrop(PlayerDropItemEvent e){
		if(e.getItemDrop().getItemStack().equals(flareItem)){
			final Player p = e.getPlayer();
			final Vector v = p.getLocation().getDirection().multiply(0.6).setY(0.5);
			final Item drop = e.getItemDrop();
			drop.setVelocity(v);
			flares.put(p,drop);
			getServer().getScheduler().scheduleSyncDelayedTask(this,new Runnable(){
				public void run(){
					signalEffect(drop);
				}
			},100);
		}
	}
	/**
	 * Cancelling pickups of tracked flares keeps the marker on the ground until its removal task
	 * runs.
	 */
	@EventHandler
	public void onPickupFlare(PlayerPickupItemEvent e){
		if(isFlare(e.getItem())){
			e.setCancelled(true);
		}
	}
	/**
	 * A landing falling block triggers a block-change event, and only entities tracked in bombs
	 * are handled. Each bomb explodes with power ExplosionRange and no fire, and breaks blocks
	 * only if BlockDamage is set in the config.
	 */
	@EventHandler
	public void bombHitGround(EntityChangeBlockEvent e){
		if (bombs.contains(e.getEntity())) {
			bombs.remove(e.getEntity());
			Location loc = e.getEntity().getLocation();
			loc.getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), ExplosionRange, false, blockDamage);
			for(Player p : getServer().getOnlinePlayers()){
				// The same-world test comes first because Location.distance throws when the two
				// locations are in different worlds.
				if(p.getWorld() == loc.getWorld() && p.getLocation().distance(loc) <= ExplosionRange){
					p.damage(AdditionalDamage);
				}
			}
			try{
				ParticleEffect.CLOUD.sendToPlayers(getServer().getOnlinePlayers(), loc, 1, 1, 1, 3, 50);
				ParticleEffect.LARGE_SMOKE.sendToPlayers(getServer().getOnlinePlayers(), loc, 1, 1, 1, 3, 150);
			}catch(Exception e2){
				e2.printStackTrace();
			}
			// Cancelling keeps the falling TNT from becoming a placed block after it explodes.
			e.setCancelled(true);
		}
	}
}
