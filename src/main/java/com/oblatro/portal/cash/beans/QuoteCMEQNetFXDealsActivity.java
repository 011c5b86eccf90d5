/*
 * Carries one activity entry as a mutable bean with paired getters and setters and no logic of its
 * own. Amount is a BigDecimal and dealDate a Timestamp, while every other field, including both
 * currencies and both net numbers, is a String. Like the other QuoteCMEQ beans, it implements the
 * method-less QuoteCMEQDeal interface.
 */
package com.oblatro.portal.cash.beans;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * This bean represents the Net FXDeals Activity
 * 
 */
public class QuoteCMEQNetFXDealsActivity implements QuoteCMEQDeal
{

	private String net;
	private String dealNo;
	private String seq;
	private String avl;
	private String description;
	private String ccyNetNo;
	private String currency;
	/**
	 * A BigDecimal, unlike the string amount in QuoteCMEQBalActivityDetail, so the scale and sign
	 * are kept exactly as set; nothing here formats or rounds the value.
	 */
	private BigDecimal amount;
	private String ctrNetNo;
	private String counterCurrency;
	/**
	 * The getter hands back this same mutable Timestamp, so changing the returned object changes
	 * the bean.
	 */
	private Timestamp dealDate;
	private String instruction;

	public String getNet()
	{
		return net;
	}

	public void setNet(String net)
	{
		this.net = net;
	}

	public String getDealNo()
	{
		return dealNo;
	}

	public void setDealNo(String dealNo)
	{
		this.dealNo = dealNo;
	}

	public String getSeq()
	{
		return seq;
	}

	public void setSeq(String seq)
	{
		this.seq = seq;
	}

	public String getAvl()
	{
		return avl;
	}

	public void setAvl(String avl)
	{
		this.avl = avl;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCcyNetNo()
	{
		return ccyNetNo;
	}

	public void setCcyNetNo(String ccyNetNo)
	{
		this.ccyNetNo = ccyNetNo;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public String getCtrNetNo()
	{
		return ctrNetNo;
	}

	/**
	 * The parameter is spelled ctrNetno, but the assignment targets this.ctrNetNo, the field that
	 * getCtrNetNo reads.
	 */
	public void setCtrNetNo(String ctrNetno)
	{
		this.ctrNetNo = ctrNetno;
	}

	public String getCounterCurrency()
	{
		return counterCurrency;
	}

	public void setCounterCurrency(String counterCurrency)
	{
		this.counterCurrency = counterCurrency;
	}

	public Timestamp getDealDate()
	{
		return dealDate;
	}

	public void setDealDate(Timestamp dealDate)
	{
		this.dealDate = dealDate;
	}

	public String getInstruction()
	{
		return instruction;
	}

	public void setInstruction(String instruction)
	{
		this.instruction = instruction;
	}

}
