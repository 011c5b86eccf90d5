package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for trace token information.
 *
 */
public interface TraceTokenInfoType {


    /**
     * Sets the value of transactionId property.
     * @param value Property of transactionId.
     */
    public void setTransactionId(String value);

    /**
     * Returns the value of transactionId property.
     * @return  Property of transactionId.
     */
    public String getTransactionId();

    /**
     * Sets the value of sequenceLevel property.
     * @param value Property of sequenceLevel.
     */
    public void setSequenceLevel(String value);

    /**
     * Returns the value of sequenceLevel property.
     * @return  Property of sequenceLevel.
     */
    public String getSequenceLevel();

    /**
     * Sets the value of id property.
     * @param value Property of id.
     */
    public void setId(String value);

    /**
     * Returns the value of id property.
     * @return  Property of id.
     */
    public String getId();

    /**
     * Returns the live list of content values.
     * @return  Property of content.
     */
    public java.util.List getContent();

}
