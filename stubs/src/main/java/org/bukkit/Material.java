// Stand-in for Bukkit.
package org.bukkit;

public enum Material { IRON_FENCE, IRON_INGOT, STRING }
