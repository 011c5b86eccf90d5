/*
 * Groups branch, customer and currency details with a BigDecimal position and an ordered list of
 * QuoteCMEQNetFXDealsByDay entries, which can be appended one at a time through addNetFXDealsByDay
 * or replaced as a whole through setNetFXDealsByDay.
 */
package com.oblatro.portal.cash.beans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuoteCMEQFXDEAL implements QuoteCMEQDeal
{
	private String branch;
	private String branchName;
	private String cno;
	private String currency;
	private String customer;
	private BigDecimal position;
	/**
	 * Starts as an empty raw list, so adds work before any set call; after setNetFXDealsByDay,
	 * later adds go into the caller's list, and a null list makes the next add throw
	 * NullPointerException.
	 */
	private List netFXDealsByDay = new ArrayList();

	public void addNetFXDealsByDay(QuoteCMEQNetFXDealsByDay deals)
	{
		netFXDealsByDay.add(deals);
	}

	public String getBranch()
	{
		return branch;
	}

	public String getBranchName()
	{
		return branchName;
	}

	public String getCno()
	{
		return cno;
	}

	public String getCurrency()
	{
		return currency;
	}

	public String getCustomer()
	{
		return customer;
	}

	/**
	 * Returns the live list rather than a copy, so changes the caller makes appear in this bean.
	 */
	public List getNetFXDealsByDay()
	{
		return netFXDealsByDay;
	}

	public BigDecimal getPosition()
	{
		return position;
	}

	public void setBranch(String branch)
	{
		this.branch = branch;
	}

	public void setBranchName(String branchName)
	{
		this.branchName = branchName;
	}

	public void setCno(String cno)
	{
		this.cno = cno;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public void setCustomer(String customer)
	{
		this.customer = customer;
	}

	public void setNetFXDealsByDay(List netFXDealsByDay)
	{
		this.netFXDealsByDay = netFXDealsByDay;
	}

	public void setPosition(BigDecimal position)
	{
		this.position = position;
	}

}
