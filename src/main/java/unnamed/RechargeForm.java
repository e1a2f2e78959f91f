package unnamed;

/**
 * Holds one recharge request's card number, card password and amount as entered strings; nothing
 * here checks them.
 */
public final class RechargeForm {
	private String cardNumber; // Account number
	private String cardPassword; // Password
	private String amount; // Amount to add

	/**
	 * Return amount to add.
	 * @return Amount
	 */
	public final String getAmount() {
		return this.amount;
	}

	/**
	 * Set amount to add.
	 * @param amount Amount
	 */
	public final void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Return account number.
	 * @return Account number
	 */
	public final String getCardNumber() {
		return this.cardNumber;
	}

	/**
	 * Set account number.
	 * @param accountNumber Account number
	 */
	public final void setCardNumber(String accountNumber) {
		this.cardNumber = accountNumber;
	}

	/**
	 * Return password.
	 * @return Password
	 */
	public final String getCardPassword() {
		return this.cardPassword;
	}

	/**
	 * Set password.
	 * @param password Password
	 */
	public final void setCardPassword(String password) {
		this.cardPassword = password;
	}

}
