package com.oblatro.portal.product.util;

/**
 * Keys that select the mail format of an alert in the P760 parameter table. Key 1 is the bank
 * (or company) abbreviated name, key 3 the product code, key 4 the sub product code, key 5 the
 * transaction type code, key 6 the product status code and key 8 the mail destination. Key 2
 * (type of alert) and key 7 (recipient) are given separately by the mail formatter service.
 */
public class MailFormatKeys
{
    private String key1;

    private String key3;

    private String key4;

    private String key5;

    private String key6;

    private String key8;

    /**
     * Constructor; every key stays null until its setter is called.
     */
    public MailFormatKeys()
    {
        super();
    }

    public String getKey1()
    {
        return key1;
    }

    public void setKey1(String key1)
    {
        this.key1 = key1;
    }

    public String getKey3()
    {
        return key3;
    }

    public void setKey3(String key3)
    {
        this.key3 = key3;
    }

    public String getKey4()
    {
        return key4;
    }

    public void setKey4(String key4)
    {
        this.key4 = key4;
    }

    public String getKey5()
    {
        return key5;
    }

    public void setKey5(String key5)
    {
        this.key5 = key5;
    }

    public String getKey6()
    {
        return key6;
    }

    public void setKey6(String key6)
    {
        this.key6 = key6;
    }

    public String getKey8()
    {
        return key8;
    }

    public void setKey8(String key8)
    {
        this.key8 = key8;
    }
}
