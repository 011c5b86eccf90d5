/*
 * Defines a role: identity, name, description, type, destination, owner id and an amount limit,
 * with export to XML. Audit behaviour comes from Auditable.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tracer.Auditable;

import java.math.BigDecimal;

/**
 * Provides an object model standard admin API.
 */
public interface GTPRole extends Auditable {

    public String getDescription();

    public String getDest();

    public int getId();

    /**
     * The limit amount is paired with the currency code from getLimitCurCode.
     */
    public BigDecimal getLimitAmt();

    public String getLimitCurCode();

    public String getName();

    public int getOwnerId();

    public String getType();

    public void setDescription(String description);

    public void setDest(String dest);

    public void setId(int i);

    public void setLimitAmt(BigDecimal limitAmt);

    public void setLimitCurCode(String limitCurCode);

    public void setName(String name);

    public void setOwnerId(int ownerId);

    public void setType(String type);

    public String toExportedXML();

    public String toXML();

}
