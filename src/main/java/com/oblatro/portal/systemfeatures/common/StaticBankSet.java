package com.oblatro.portal.systemfeatures.common;

/**
 * This class manages a set of Static Banks.
 *
 */

public class StaticBankSet extends AbstractStaticDataSet
{
    private StaticBank staticBank = new StaticBank();


    /**
     * @return Returns the staticBank.
     */
    public StaticBank getStaticBank()
    {
        return staticBank;
    }


    /**
     * @param staticBank The staticBank to set.
     */
    public void setStaticBank(StaticBank staticBank)
    {
        this.staticBank = staticBank;
    }


    /**
     * Returns the instance of the StaticData
     */
    protected AbstractStaticData getStaticData()
    {
        return getStaticBank();
    }
}
