/*
 * Defines the maker-checker fields of a transaction record: who made and who checked it, when each
 * happened, plus the transaction id, type code, status code and return comments.
 */
package com.oblatro.portal.security;

import java.util.Date;

/**
 * Provides an object model standard admin API.
 */
public interface GTPTransaction {


    /**
     * The upper-case constants name the same transaction fields that the accessors below read and
     * write.
     */
    public static final String MAKER_ID = "MAKER_ID";
    public static final String CHECKER_ID = "CHECKER_ID";
    public static final String TNX_TYPE_CODE = "TNX_TYPE_CODE";
    public static final String TNX_STAT_CODE = "TNX_STAT_CODE";
    public static final String TNX_ID = "TNX_ID";
    public static final String MAKER_DTTM = "MAKER_DTTM";
    public static final String CHECKER_DTTM = "CHECKER_DTTM";
    public static final String RETURN_COMMENTS = "RETURN_COMMENTS";

    public Date getCheckerDateTime();

    public Integer getCheckerId();

    public Date getMakerDateTime();

    public Integer getMakerId();

    public String getMakerUserName();

    public String getReturnComments();

    public String getTnxId();

    public String getTnxStatCode();

    public String getTnxTypeCode();

    /**
     * The date setters take a Date. GTPExtendedCompanyTnx ignores null and stores the value as a
     * Timestamp.
     */
    public void setCheckerDateTime(Date dateTime);

    public void setCheckerId(Integer id);

    public void setMakerDateTime(Date dateTime);

    public void setMakerId(Integer id);

    public void setMakerUserName(String userName);

    public void setReturnComments(String comments);

    public void setTnxId(String tnxId);

    public void setTnxStatCode(String tnxStatCode);

    public void setTnxTypeCode(String tnxTypeCode);

}
