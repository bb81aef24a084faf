// Stand-in for Bukkit.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Damageable {
	/**
	 * Effects are bare types, without Bukkit's duration or amplifier.
	 */
	public final Set<PotionEffectType> effects = new HashSet<>();

	public boolean hasPotionEffect(PotionEffectType type) { return effects.contains(type); }
}
