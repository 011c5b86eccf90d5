/*
 * Plain holder pairing a bank and a customer by numeric id and abbreviated name. Fields are public
 * and also reachable through accessors; ids read 0 and names null until set.
 */
package com.peltedex.portal.liquidity.common.model;

public class LiquidityCustomerDetails {
	public int bankId;
	public int custId;
	public String bank_abbv_name;
	public String cust_abbv_name;

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public int getCustId() {
		return custId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public String getBank_abbv_name() {
		return bank_abbv_name;
	}

	public void setBank_abbv_name(String bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public String getCust_abbv_name() {
		return cust_abbv_name;
	}

	public void setCust_abbv_name(String cust_abbv_name) {
		this.cust_abbv_name = cust_abbv_name;
	}

}
