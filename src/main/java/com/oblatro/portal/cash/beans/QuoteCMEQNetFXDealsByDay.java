package com.oblatro.portal.cash.beans;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * This bean represents the net FX deals of one day: the net, purchase and sales totals of the day
 * and the deal activities that make them up.
 */
public class QuoteCMEQNetFXDealsByDay implements QuoteCMEQDeal
{
	private Timestamp date;
	private BigDecimal net;
	private BigDecimal purchase;
	private BigDecimal sales;
	/**
	 * Raw list. The add method only appends QuoteCMEQNetFXDealsActivity items, but the setter
	 * stores any list as given.
	 */
	private List netFXDealsActivity = new ArrayList();

	public void addNetFXDealsActivity(QuoteCMEQNetFXDealsActivity activity)
	{
		netFXDealsActivity.add(activity);
	}

	public Timestamp getDate()
	{
		return date;
	}

	public BigDecimal getNet()
	{
		return net;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up in this bean.
	 */
	public List getNetFXDealsActivity()
	{
		return netFXDealsActivity;
	}

	public BigDecimal getPurchase()
	{
		return purchase;
	}

	public BigDecimal getSales()
	{
		return sales;
	}

	public void setDate(Timestamp date)
	{
		this.date = date;
	}

	public void setNet(BigDecimal net)
	{
		this.net = net;
	}

	public void setNetFXDealsActivity(List netFXDealsActivity)
	{
		this.netFXDealsActivity = netFXDealsActivity;
	}

	public void setPurchase(BigDecimal purchase)
	{
		this.purchase = purchase;
	}

	public void setSales(BigDecimal sales)
	{
		this.sales = sales;
	}

}
