package com.oblatro.portal.cash.beans;

/**
 * Plain holder for one projected balance row. The date and the amounts are kept as display text,
 * already formatted for the user's language, and are never parsed here.
 */
public class QuoteCMEQBalProjectedDetail implements QuoteCMEQDeal
{
	private String date;
	private String credit;
	private String debit;
	private String net;
	private String balance;
	/**
	 * Record id of the back office row, kept as text; callers parse it to compare ids.
	 */
	private String lastRecId;

	public String getBalance()
	{
		return balance;
	}

	public String getCredit()
	{
		return credit;
	}

	public String getDate()
	{
		return date;
	}

	public String getDebit()
	{
		return debit;
	}

	public String getLastRecId()
	{
		return lastRecId;
	}

	public String getNet()
	{
		return net;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public void setCredit(String credit)
	{
		this.credit = credit;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setDebit(String debit)
	{
		this.debit = debit;
	}

	public void setLastRecId(String lastRecId)
	{
		this.lastRecId = lastRecId;
	}

	public void setNet(String net)
	{
		this.net = net;
	}

}
