// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double balance;
	private final boolean success;

	/**
	 * Takes only a balance and a flag; Vault's constructor takes amount, balance, ResponseType and
	 * error message.
	 */
	public EconomyResponse(double balance, boolean success) {
		this.balance = balance;
		this.success = success;
	}

	public boolean transactionSuccess() { return success; }
}
