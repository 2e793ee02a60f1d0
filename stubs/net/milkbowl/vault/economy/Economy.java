// Stand-in for Vault's Economy and the economy plug-in behind it: balances in memory, starting at 0.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public String getName() { return "Stand-in Economy"; }

	public String currencyNamePlural() { return "Coins"; }

	public EconomyResponse depositPlayer(String player, double amount) {
		return new EconomyResponse(balances.merge(player, amount, Double::sum), true);
	}

	public EconomyResponse withdrawPlayer(String player, double amount) {
		double balance = balances.getOrDefault(player, 0.0);
		return balance < amount ? new EconomyResponse(balance, false) : depositPlayer(player, -amount);
	}
}
