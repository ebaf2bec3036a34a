// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server and the operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
	private final List<class_3222> players = new ArrayList<>();
	private final Set<UUID> operators = new HashSet<>();

	public class_3222 method_14602(UUID uuid) {
		return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
	}

	public List<class_3222> method_14571() {
		return players;
	}

	public class_3222 getPlayer(String name) {
		// Matches the name exactly, where Minecraft's lookup ignores case.
		return players.stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElse(null);
	}

	public void addToOperators(UUID uuid) {
		operators.add(uuid);
	}

	public boolean isOperator(UUID uuid) {
		return operators.contains(uuid);
	}
}
