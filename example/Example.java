// The README's example: acts out the jobs on the stand-in server in stubs/.
import java.io.File;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load();
		System.out.println("Settings: " + new File("plugins/Handcuffs/config.yml").getAbsolutePath());
		Player hunter = server.join("Hunter"), captive = server.join("Captive");
		Material I = Material.IRON_INGOT, S = Material.STRING;
		// Server.craft returns the result of the first recipe whose grid matches these nine cells,
		// or null.
		hunter.itemInHand = server.craft(I, S, I, S, I, S, I, S, I);
		// Health 3 with SLOW and JUMP meets the default config; the test shows that 3.5 health or
		// a missing effect blocks cuffing.
		captive.health = 3;
		captive.effects.add(PotionEffectType.getByName("SLOW"));
		captive.effects.add(PotionEffectType.getByName("JUMP"));
		hunter.rightClick(captive);
		captive.location = new Location(10, 61, 0);
		// The repeating task first acts on the tenth tick, pulling the captive from beyond Radius
		// 5.
		server.tick(10);
		System.out.println("Dragged: " + captive.velocity);
		captive.location = new Location(3, 64, 0);
		hunter.leftClick();
		System.out.println("Pulled: " + captive.velocity);
		captive.toggleSneak();
		System.out.println("Sneaked, health " + captive.health);
		server.join("Guard").rightClick(captive);
		System.out.println("Death, then quit:");
		hunter.rightClick(captive);
		// Health drops below zero, but the death event only fires on the next server tick.
		captive.damage(20);
		server.tick(1);
		hunter.rightClick(captive);
		hunter.quit();
	}
}
