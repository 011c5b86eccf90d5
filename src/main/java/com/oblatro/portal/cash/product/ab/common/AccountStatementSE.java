package com.oblatro.portal.cash.product.ab.common;

import java.sql.Timestamp;

/**
 * One account statement requested through a secure email (SE) transaction and waiting to be
 * produced: the account and statement period, the SE transaction and the requesting user.
 */
public class AccountStatementSE
{
    /** Number of the account the statement is for. */
    private String accountNo;

    /** First day of the statement period. */
    private Timestamp startDate;

    /** Last day of the statement period. */
    private Timestamp endDate;

    /** Id of the account. */
    private int accountId;

    /** Type code of the account. */
    private String accountType;

    /** Owner type of the account. */
    private String ownerType;

    /** Reference id of the secure email transaction requesting the statement. */
    private String seRefId;

    /** Transaction id of the secure email transaction. */
    private String seTnxId;

    /** Branch code of the secure email transaction. */
    private String seBranchCode;

    /** Entity of the secure email transaction. */
    private String seEntity;

    /** Document type requested for the statement (MT940, ...). */
    private String seDocType;

    /** Name of the statement file to produce. */
    private String seStatementFileName;

    /** Id of the user who requested the statement. */
    private int userId;

    /** Login id of that user. */
    private String userLoginId;

    /** Abbreviated name of the user's company. */
    private String companyAbbvName;

    /** Id of the user's company. */
    private int companyId;

    public String getAccountNo()
    {
        return accountNo;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public Timestamp getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Timestamp startDate)
    {
        this.startDate = startDate;
    }

    public Timestamp getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Timestamp endDate)
    {
        this.endDate = endDate;
    }

    public int getAccountId()
    {
        return accountId;
    }

    public void setAccountId(int accountId)
    {
        this.accountId = accountId;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public String getOwnerType()
    {
        return ownerType;
    }

    public void setOwnerType(String ownerType)
    {
        this.ownerType = ownerType;
    }

    public String getSeRefId()
    {
        return seRefId;
    }

    public void setSeRefId(String seRefId)
    {
        this.seRefId = seRefId;
    }

    public String getSeTnxId()
    {
        return seTnxId;
    }

    public void setSeTnxId(String seTnxId)
    {
        this.seTnxId = seTnxId;
    }

    public String getSeBranchCode()
    {
        return seBranchCode;
    }

    public void setSeBranchCode(String seBranchCode)
    {
        this.seBranchCode = seBranchCode;
    }

    public String getSeEntity()
    {
        return seEntity;
    }

    public void setSeEntity(String seEntity)
    {
        this.seEntity = seEntity;
    }

    public String getSeDocType()
    {
        return seDocType;
    }

    public void setSeDocType(String seDocType)
    {
        this.seDocType = seDocType;
    }

    public String getSeStatementFileName()
    {
        return seStatementFileName;
    }

    public void setSeStatementFileName(String seStatementFileName)
    {
        this.seStatementFileName = seStatementFileName;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getUserLoginId()
    {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId)
    {
        this.userLoginId = userLoginId;
    }

    public String getCompanyAbbvName()
    {
        return companyAbbvName;
    }

    public void setCompanyAbbvName(String companyAbbvName)
    {
        this.companyAbbvName = companyAbbvName;
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(int companyId)
    {
        this.companyId = companyId;
    }
}
