/*
 * Holds one row of account activity as a mutable bean in which each field has a plain getter and
 * setter, with no validation, conversion or defaulting, so every getter returns null until its
 * setter has run. Amount, credit, debit, dealDate and valueDate are kept as raw strings, while
 * createDateTime, brProcDate and revDate are Timestamps. It implements QuoteCMEQDeal, which
 * declares no methods, so instances can be handled under the same type as the other QuoteCMEQ
 * beans, such as the activity list in QuoteCMEQProjectedBalance.
 */
package com.oblatro.portal.cash.beans;

import java.sql.Timestamp;

public class QuoteCMEQBalActivityDetail implements QuoteCMEQDeal
{
	private String branch;
	private String accountNo;
	private String dealNo;
	private String sequence;
	private String product;
	private String productType;
	private String customerNo;
	private String ccy;
	/**
	 * Kept as text, so its formatting and sign are whatever the caller stored, because nothing in
	 * this class parses or normalises it.
	 */
	private String amount;
	/**
	 * Credit and debit are stored separately from amount, and nothing here keeps the three
	 * consistent with one another.
	 */
	private String credit;
	private String debit;
	private String description;
	private String assetLiabInd;
	/**
	 * Unlike the Timestamp fields below, both dates are plain strings, so their format depends
	 * entirely on who sets them.
	 */
	private String dealDate;
	private String valueDate;
	private String opicsSystem;
	private String custRefNumber;
	private String transactionType;
	private String checkNumber;
	private String extRefNumber;
	private String offsetOdInd;
	/**
	 * Timestamp is mutable and the getter returns the stored reference itself, so a caller that
	 * changes the returned object changes this bean as well; the same holds for brProcDate and
	 * revDate.
	 */
	private Timestamp createDateTime;
	private String supplementInfoType;
	private Timestamp brProcDate;
	private Timestamp revDate;
	private String recId;

	public String getAccountNo()
	{
		return accountNo;
	}

	public String getAmount()
	{
		return amount;
	}

	public String getAssetLiabInd()
	{
		return assetLiabInd;
	}

	public String getBranch()
	{
		return branch;
	}

	public Timestamp getBrProcDate()
	{
		return brProcDate;
	}

	public String getCcy()
	{
		return ccy;
	}

	public String getCheckNumber()
	{
		return checkNumber;
	}

	public Timestamp getCreateDateTime()
	{
		return createDateTime;
	}

	public String getCredit()
	{
		return credit;
	}

	public String getCustomerNo()
	{
		return customerNo;
	}

	public String getCustRefNumber()
	{
		return custRefNumber;
	}

	public String getDealDate()
	{
		return dealDate;
	}

	public String getDealNo()
	{
		return dealNo;
	}

	public String getDebit()
	{
		return debit;
	}

	public String getDescription()
	{
		return description;
	}

	public String getExtRefNumber()
	{
		return extRefNumber;
	}

	public String getOffsetOdInd()
	{
		return offsetOdInd;
	}

	public String getOpicsSystem()
	{
		return opicsSystem;
	}

	public String getProduct()
	{
		return product;
	}

	public String getProductType()
	{
		return productType;
	}

	public String getRecId()
	{
		return recId;
	}

	public Timestamp getRevDate()
	{
		return revDate;
	}

	public String getSequence()
	{
		return sequence;
	}

	public String getSupplementInfoType()
	{
		return supplementInfoType;
	}

	public String getTransactionType()
	{
		return transactionType;
	}

	public String getValueDate()
	{
		return valueDate;
	}

	/**
	 * Each setter stores its argument as given, null and empty strings included, so a later getter
	 * call returns exactly that value.
	 */
	public void setAccountNo(String accountNo)
	{
		this.accountNo = accountNo;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setAssetLiabInd(String assetLiabInd)
	{
		this.assetLiabInd = assetLiabInd;
	}

	public void setBranch(String branch)
	{
		this.branch = branch;
	}

	public void setBrProcDate(Timestamp brProcDate)
	{
		this.brProcDate = brProcDate;
	}

	public void setCcy(String ccy)
	{
		this.ccy = ccy;
	}

	public void setCheckNumber(String checkNumber)
	{
		this.checkNumber = checkNumber;
	}

	public void setCreateDateTime(Timestamp createDateTime)
	{
		this.createDateTime = createDateTime;
	}

	public void setCredit(String credit)
	{
		this.credit = credit;
	}

	public void setCustomerNo(String customerNo)
	{
		this.customerNo = customerNo;
	}

	public void setCustRefNumber(String custRefNumber)
	{
		this.custRefNumber = custRefNumber;
	}

	public void setDealDate(String dealDate)
	{
		this.dealDate = dealDate;
	}

	public void setDealNo(String dealNo)
	{
		this.dealNo = dealNo;
	}

	public void setDebit(String debit)
	{
		this.debit = debit;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setExtRefNumber(String extRefNumber)
	{
		this.extRefNumber = extRefNumber;
	}

	public void setOffsetOdInd(String offsetOdInd)
	{
		this.offsetOdInd = offsetOdInd;
	}

	public void setOpicsSystem(String opicsSystem)
	{
		this.opicsSystem = opicsSystem;
	}

	public void setProduct(String product)
	{
		this.product = product;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public void setRecId(String recId)
	{
		this.recId = recId;
	}

	public void setRevDate(Timestamp revDate)
	{
		this.revDate = revDate;
	}

	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}

	public void setSupplementInfoType(String supplementInfoType)
	{
		this.supplementInfoType = supplementInfoType;
	}

	public void setTransactionType(String transactionType)
	{
		this.transactionType = transactionType;
	}

	public void setValueDate(String valueDate)
	{
		this.valueDate = valueDate;
	}

}
