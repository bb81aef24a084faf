// Stand-in for Bukkit; only for recipes that fill the 3x3 grid.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<>();
	private String rows;

	public ShapedRecipe(ItemStack result) { this.result = result; }
	public void shape(String... rows) { this.rows = String.join("", rows); }
	public void setIngredient(char key, Material material) { ingredients.put(key, material); }

	/**
	 * Matches by fixed position only, while the game also accepts a horizontally mirrored grid.
	 */
	public ItemStack craft(Material[] grid) {
		for (int i = 0; i < 9; i++) {
			if (grid[i] != ingredients.get(rows.charAt(i))) return null;
		}
		return result;
	}
}
