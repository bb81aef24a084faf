/*
 * Lets a player handcuff another player with a named iron-fence item, and keeps the cuffed target
 * near the player who cuffed them. Each pair is one string in the shared handcuffed list.
 * Right-clicks add or remove pairs, death and quit events drop them, sneaking gives the target a
 * chance to escape, and a repeating task plus left-clicks pull far-off targets back. onEnable must
 * run first: it registers the recipe and listeners, writes config defaults if needed, then starts
 * the task that reads Radius.
 */
package com.pelvador.handcuffs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class main extends JavaPlugin implements Listener{
	
	
	/**
	 * Each entry has the form "†hunterUUID†targetUUID†", so one player can be matched as either
	 * party by searching for "†uuid†".
	 */
	List<String> handcuffed = new ArrayList<>();

	@Override
	public void onEnable(){
		
		// Handlers recognise handcuffs only by this exact gray display name together with the
		// IRON_FENCE type.
		ItemStack item = setName(new ItemStack(Material.IRON_FENCE), ChatColor.GRAY + "Handcuffs", null);
		ShapedRecipe recipe = new ShapedRecipe(item);
		// Iron ingots go in the corners and center, and string goes on the four edges.
		recipe.shape("SIS", "ISI", "SIS");
		recipe.setIngredient('S', Material.IRON_INGOT);
		recipe.setIngredient('I', Material.STRING);
		this.getServer().addRecipe(recipe);
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		
		// Runs before the task is built because the task reads Radius once, when it is created.
		checkConfig();
		
		// Starts after 10 ticks and repeats every 10 ticks; remove holds entries of offline
		// hunters until the next run.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			int radius = getConfig().getInt("Radius");
			
			List<String> remove = new ArrayList<>();
			
			@Override
			public void run() {
				for(String s : remove) {
					handcuffed.remove(s);
				}
				remove.clear();
				for(String s : handcuffed) {
					// Reads the hunter UUID by copying characters from index 1 up to the second †.
					StringBuilder uuid = new StringBuilder();
					int i = 1;
					while(s.charAt(i) != '†') {
						uuid.append(s.charAt(i));
						i++;
					}
					Player player = Bukkit.getPlayer(UUID.fromString(uuid.toString()));
					
					if(player == null) {
						remove.add(s);
						return;
					}
					
					
					// Only entities between radius and radius+7 are pulled; with the default 5, a
					// target 8 blocks away is pulled and one 4 blocks away is left alone. Removing
					// the leading † makes only the target position match.
					for(Entity e : player.getNearbyEntities(this.radius + 7, this.radius + 7, this.radius + 7)) {
						if (e.isDead() 
								|| !s.replaceFirst("†", "").contains("†" + e.getUniqueId() + "†")
								|| player.getNearbyEntities(this.radius, this.radius, this.radius).contains(e)){
							continue;
						}
						// The hunter minus target offset is scaled down into a velocity: a target
						// 9 blocks east gets x = -9/5 = -1.8, which moves it back toward the
						// hunter.
						Location loc = player.getLocation().subtract(e.getLocation());
						double x = loc.getX();
						double y = loc.getY();
						double z = loc.getZ();
						x /= 5;
						y /= 3;
						z /= 5;
						loc.setX(x);
						loc.setY(y);
						loc.setZ(z);
						e.setVelocity(loc.toVector());
					}
				}
			}
			
		}, 10, 10);
	}
	
	/**
	 * Right-clicking a player releases them from any hunter, unless the clicker holds handcuffs
	 * and already cuffs them. Otherwise, if the clicker is in no pair, it tries to cuff them.
	 */
	@EventHandler
	public void onRightClick(PlayerInteractEntityEvent e){
		List<String> remove = new ArrayList<>();

		Player hunter = e.getPlayer();

		Entity player = e.getRightClicked();

		if(!(player instanceof Player)){
			return;
		}

		if(hunter.getItemInHand() != null && hunter.getItemInHand().getItemMeta() != null && hunter.getItemInHand().getItemMeta().getDisplayName() != null &&
				handcuffed.contains("†" + hunter.getUniqueId() + "†" + player.getUniqueId() + "†")){
			if(hunter.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "Handcuffs") && hunter.getItemInHand().getType() == Material.IRON_FENCE){
				return;
			}
		}

		// "hunter†target†" after replaceFirst, so this matches pairs where the clicked player is
		// the target.
		for(String s : handcuffed){
			if(s.replaceFirst("†", "").contains("†" + player.getUniqueId() + "†")){
				remove.add(s);
				player.sendMessage(ChatColor.GRAY + "You have been released.");
				hunter.sendMessage(ChatColor.GRAY + "You have released " + player.getName() + ".");
			}
		}

		for(String s : remove){
			handcuffed.remove(s);
		}

		// A hunter who appears in any remaining pair, as hunter or target, cannot cuff anyone.
		for(String s : handcuffed){
			if(s.contains("†" + hunter.getUniqueId() + "†")){
				return;
			}
		}

		remove.clear();

		if(hunter.getItemInHand() == null){
			return;
		}

		if(hunter.getItemInHand().getItemMeta() == null){
			return;
		}

		if(hunter.getItemInHand().getItemMeta().getDisplayName() == null){
			return;
		}

		if(!hunter.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "Handcuffs") || hunter.getItemInHand().getType() != Material.IRON_FENCE){
			return;
		}
		
		// Cuffing needs the target's health to be at or below Health (default 3), every configured
		// potion effect, and, if IsSneaking is set, a sneaking hunter.
		if(!(((Damageable) player).getHealth() > this.getConfig().getInt("Health"))){
			
			for(Object s : this.getConfig().getList("PotionEffectsNeededToString")){
				if(!((LivingEntity) player).hasPotionEffect(PotionEffectType.getByName((String) s))){
					return;
				}
			}
			
			if(this.getConfig().getBoolean("IsSneaking")){
				if(!hunter.isSneaking()){
					return;
				}
			}


			handcuffed.add("†" + hunter.getUniqueId() + "†" + player.getUniqueId() + "†");
			hunter.sendMessage(ChatColor.GRAY + "You have handcuffed " + player.getName() + ".");
			player.sendMessage(ChatColor.GRAY + "You have been handcuffed.");
		}
	}
	
	
	
	/**
	 * Death or quit drops every pair in which the player is either hunter or target.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		List<String> remove = new ArrayList<>();
		
		Player player = e.getEntity();
		
		for(String s : handcuffed){
			if(s.contains("†" + player.getUniqueId().toString() + "†")){
				remove.add(s);
			}
		}
		
		for(String s : remove){
			handcuffed.remove(s);
		}
		
		remove.clear();
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e){
		List<String> remove = new ArrayList<>();
		
		Player player = e.getPlayer();
		
		for(String s : handcuffed){
			if(s.contains("†" + player.getUniqueId().toString() + "†")){
				remove.add(s);
			}
		}
		
		for(String s : remove){
			handcuffed.remove(s);
		}
		
		remove.clear();
	}
	
	/**
	 * On each sneak toggle, a cuffed target rolls to escape.
	 */
	@EventHandler
	public void onPlayerSneak(PlayerToggleSneakEvent e){
		List<String> remove = new ArrayList<>();
		
		Player player = e.getPlayer();
		
		for(String s : handcuffed){
			if(s.replaceFirst("†", "").contains("†" + player.getUniqueId() + "†")){
				double random = Math.random();
				// Chance is a percentage: with 25.0 a roll of 0.25 or less frees the target, and
				// otherwise they take Damage (default 2.5).
				if(random <= this.getConfig().getDouble("Chance")/100){
					remove.add(s);
					player.sendMessage(ChatColor.GRAY + "You have escaped!");
				}else{
					player.damage(this.getConfig().getDouble("Damage"));
				}
			}
		}
		
		for(String s : remove){
			handcuffed.remove(s);
		}
	}
	
	/**
	 * Defaults are written only when the Health key is absent.
	 */
	public void checkConfig(){
		if(!this.getConfig().contains("Health")){
			loadConfiguration();
		}
	}
	
	/**
	 * Left-clicking with handcuffs pulls every cuffed target toward its hunter. Radius is re-read
	 * on each click, and this pull skips the inner-radius check the task uses.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		
		int radius = this.getConfig().getInt("Radius");
		
		List<String> remove = new ArrayList<>();

		Player player = e.getPlayer();
		
		Action action = e.getAction();
		
		if(player.getItemInHand() == null){
			return;
		}
		
		if(player.getItemInHand().getItemMeta() == null){
			return;
		}
		
		if(player.getItemInHand().getItemMeta().getDisplayName() == null){
			return;
		}
		
		if (player.getItemInHand().getType() == Material.IRON_FENCE){
			if(player.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "Handcuffs")){
				if(action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK){
					for(String s : handcuffed){
						StringBuilder uuid = new StringBuilder();
						int i = 1;
						while(s.charAt(i) != '†'){
							uuid.append(s.charAt(i));
							i++;
						}
						Player hunter = Bukkit.getPlayer(UUID.fromString(uuid.toString()));
						
						if(hunter == null){
							remove.add(s);
							return;
						}
						
						
						// Any target within radius+7 is pulled, using the same scaling as the
						// repeating task.
						for(Entity en : hunter.getNearbyEntities(radius + 7, radius + 7, radius + 7)){
							if (en.isDead() 
									|| !s.replaceFirst("†", "").contains("†" + en.getUniqueId() + "†")){
								continue;
							}
							
							Location loc = hunter.getLocation().subtract(en.getLocation());
							double x = loc.getX();
							double y = loc.getY();
							double z = loc.getZ();
							x /= 5;
							y /= 3;
							z /= 5;
							loc.setX(x);
							loc.setY(y);
							loc.setZ(z);
							en.setVelocity(loc.toVector());
						}
					}
					
					for(String s : remove){
						handcuffed.remove(s);
						remove.clear();
					}
					
				}
			}
		}
	}

	
	private void loadConfiguration(){
		this.getConfig().addDefault("Health", 3);
		
		List<String> potionEffects = new ArrayList<>();
		potionEffects.add("SLOW");
		potionEffects.add("JUMP");
		this.getConfig().addDefault("PotionEffectsNeededToString", potionEffects);
		
		this.getConfig().addDefault("Radius", 5);
		
		this.getConfig().addDefault("Chance", 25.0);
		
		this.getConfig().addDefault("Damage", 2.5);
		
		this.getConfig().addDefault("IsSneaking", false);
		
		// copyDefaults puts the defaults into the live config, and saveConfig writes them to the
		// plugin's config file.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Sets the display name and lore only when they are non-null, then stores the meta back on the
	 * same stack and returns it.
	 */
	private ItemStack setName(ItemStack i, String name, List<String> lore) {
		ItemMeta im = i.getItemMeta();
		if (name != null)
			im.setDisplayName(name);
		if (lore != null)
			im.setLore(lore);
		i.setItemMeta(im);
		return i;
	}
}
