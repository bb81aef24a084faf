/*
 * Drives the Handcuffs plug-in through the Server class to check its config defaults, crafting,
 * cuffing rules, release, dragging, pulling, sneak escape and cleanup on death or quit. Each test
 * first calls start, which resets config.yml, builds a fresh Server under target/server and loads
 * the plug-in. It then joins a hunter holding crafted handcuffs and a weakened captive. Players
 * act through methods that fire events at the plug-in's listeners. Assertions read chat messages,
 * velocities, health and the size of the plug-in's handcuffed collection.
 */
package com.pelvador.handcuffs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class HandcuffsTest {
	static final Material I = Material.IRON_INGOT, S = Material.STRING;
	File config = new File("target/server/plugins/Handcuffs/config.yml");
	Server server;
	main plugin;
	Player hunter, captive;

	/**
	 * Deleting config.yml first means a null yml is a first start. The new Server also replaces
	 * Bukkit's static server, so players from earlier tests are gone.
	 */
	void start(String yml) throws Exception {
		config.delete();
		config.getParentFile().mkdirs();
		if (yml != null) Files.write(config.toPath(), yml.getBytes());
		server = new Server(new File("target/server"));
		plugin = (main) server.load();
		hunter = server.join("Hunter");
		hunter.itemInHand = server.craft(I, S, I, S, I, S, I, S, I);
		captive = weaken(server.join("Captive"));
	}

	/**
	 * Health 3 with SLOW and JUMP matches the default Health and PotionEffectsNeededToString, the
	 * state a captive needs to be cuffable.
	 */
	Player weaken(Player player) {
		player.health = 3;
		player.effects.add(PotionEffectType.getByName("SLOW"));
		player.effects.add(PotionEffectType.getByName("JUMP"));
		return player;
	}

	boolean told(Player player, String message) { return player.messages.contains(ChatColor.GRAY + message); }
	String config() throws Exception { return new String(Files.readAllBytes(config.toPath())); }
	int pairings() { return plugin.handcuffed.size(); }

	/**
	 * The end action runs on a captive, then on a hunter with a fresh captive, so a pairing must
	 * end from either side.
	 */
	void assertEndsPairingsOnEitherSide(Consumer<Player> end) throws Exception {
		start(null);
		hunter.rightClick(captive);
		end.accept(captive);
		assertEquals(0, pairings());
		hunter.rightClick(weaken(server.join("Other")));
		end.accept(hunter);
		assertEquals(0, pairings());
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartKeepsEdits() throws Exception {
		start(null);
		assertEquals("Health: 3\nPotionEffectsNeededToString: [SLOW, JUMP]\nRadius: 5\nChance: 25.0\nDamage: 2.5\nIsSneaking: false\n", config());
		String edited = "Health: 20\n";
		// The second start must leave an existing file as it is, so defaults are written only when
		// config.yml is absent.
		start(edited);
		assertEquals(edited, config());
	}

	@Test
	public void craftsHandcuffsFromTheirGridOnly() throws Exception {
		start(null);
		assertEquals(ChatColor.GRAY + "Handcuffs", hunter.itemInHand.getItemMeta().getDisplayName());
		assertNull(server.craft(S, I, S, I, S, I, S, I, S));
	}

	@Test
	public void cuffsOnlyWhatJobThreeAllows() throws Exception {
		start("IsSneaking: true\n");
		ItemStack handcuffs = hunter.itemInHand, namedIngot = new ItemStack(I);
		namedIngot.setItemMeta(handcuffs.getItemMeta());
		// With IsSneaking true, each attempt misses one condition. Three pass a wrong item (iron
		// fence, empty hand, an ingot given the handcuffs' meta) while sneaking, and the real
		// handcuffs are used without sneaking.
		for (ItemStack item : new ItemStack[] { new ItemStack(Material.IRON_FENCE), null, namedIngot, handcuffs }) {
			hunter.itemInHand = item;
			hunter.sneaking = item != handcuffs;
			hunter.rightClick(captive);
		}
		hunter.sneaking = true;
		Player healthy = weaken(server.join("Healthy")), slow = weaken(server.join("Slow"));
		// 3.5 health is above Health 3, and slow lacks JUMP. A plain Entity is not a player.
		healthy.health = 3.5;
		slow.effects.remove(PotionEffectType.getByName("JUMP"));
		hunter.rightClick(healthy);
		hunter.rightClick(slow);
		hunter.rightClick(new Entity());
		assertEquals(0, pairings());
		hunter.rightClick(captive);
		assertTrue(told(hunter, "You have handcuffed Captive.") && told(captive, "You have been handcuffed."));
		hunter.rightClick(weaken(server.join("Other")));
		assertEquals(1, pairings());
	}

	@Test
	public void releasesButNotByOwnHunter() throws Exception {
		start(null);
		hunter.rightClick(captive);
		hunter.rightClick(captive);
		assertFalse(told(captive, "You have been released."));
		Player guard = server.join("Guard");
		guard.rightClick(captive);
		assertTrue(told(captive, "You have been released.") && told(guard, "You have released Captive."));
		assertEquals(0, pairings());
	}

	@Test
	public void dragsCaptiveBetweenRadiusAndRadiusPlusSeven() throws Exception {
		start(null);
		hunter.rightClick(captive);
		captive.location = new Location(10, 61, 0);
		// The captive at x 10 is beyond Radius 5, but the repeating task first acts on the tenth
		// tick.
		server.tick(9);
		assertNull(captive.velocity);
		server.tick(1);
		assertEquals("-2.0,1.0,0.0", captive.velocity.toString());
		// Neither x 5, at the radius, nor x 12.5, past radius plus seven, triggers a drag.
		for (double x : new double[] { 5, 12.5 }) {
			captive.velocity = null;
			server.tick(9);
			assertNull(captive.velocity);
			captive.location = new Location(x, 64, 0);
			server.tick(1);
			assertNull(captive.velocity);
		}
		// Removing the hunter from the online list without a quit event must still end the pairing
		// within 20 ticks.
		server.getOnlinePlayers().remove(hunter);
		server.tick(20);
		assertEquals(0, pairings());
	}

	@Test
	public void leftClickPullsCaptiveInsideRadiusToo() throws Exception {
		start(null);
		hunter.rightClick(captive);
		captive.location = new Location(3, 64, 0);
		hunter.leftClick();
		// x 3 is inside Radius 5, yet the left click still pulls. -0.6 is a fifth of the -3
		// offset, as -2 was of -10 in the drag test.
		assertEquals("-0.6,0.0,0.0", captive.velocity.toString());
	}

	@Test
	public void sneakingEscapesOrHurts() throws Exception {
		// Chance 100 always escapes and keeps health 3. Chance 0 never escapes and takes Damage
		// 2.5, leaving 0.5.
		for (int chance : new int[] { 100, 0 }) {
			start("Chance: " + chance + "\n");
			hunter.rightClick(captive);
			captive.toggleSneak();
			assertEquals(chance == 100, told(captive, "You have escaped!"));
			assertEquals(chance == 100 ? 3 : 0.5, captive.health, 0);
			assertEquals(chance == 100 ? 0 : 1, pairings());
		}
	}

	@Test
	public void deathEndsPairingsOnEitherSide() throws Exception {
		assertEndsPairingsOnEitherSide(player -> {
			// A tick is needed because Server fires PlayerDeathEvent only from tick.
			player.damage(20);
			server.tick(1);
		});
	}

	@Test
	public void quitEndsPairingsOnEitherSide() throws Exception {
		assertEndsPairingsOnEitherSide(Player::quit);
	}
}
