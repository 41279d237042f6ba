/*
 * Holds a name, an amount, a description and a balance as plain mutable fields, with no parsing or
 * checks. Unset amounts stay 0 and unset strings stay null.
 */
package com.rentario.client.entity;

public class AccountSummary {

	private String name;
	private double amount;
	private String description;
	private double balance;
	public String getName() {
		return name;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getAmount() {
		return amount;
	}
	public double getBalance() {
		return balance;
	}
	
}
