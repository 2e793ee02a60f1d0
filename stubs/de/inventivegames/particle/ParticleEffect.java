// Stand-in for ParticleLIB's ParticleEffect: shows an effect by printing one line.
package de.inventivegames.particle;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	CLOUD, SMOKE_LARGE, LARGE_SMOKE;

	public void sendToPlayers(Collection<? extends Player> players, Location at, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		System.out.println(this + " x" + count + " at " + at + " to " + players.size() + " players");
	}
}
