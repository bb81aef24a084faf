// Stand-in for Bukkit.
package org.bukkit.potion;

import java.util.*;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> TYPES = new HashMap<>();

	/**
	 * Any name makes a type; Bukkit gives null for unknown names.
	 */
	public static PotionEffectType getByName(String name) { return TYPES.computeIfAbsent(name, n -> new PotionEffectType()); }
}
