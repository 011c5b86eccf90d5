package com.oblatro.portal.opics.model.asoe;

/**
 * <p>Java content interface for PERIOD.
 * <p>
 * 
 */
public interface PERIOD {



    /**
     * Obtains the value of the QUARTERLY property.
     * 
     */
    public abstract boolean isQUARTERLY();

    /**
     * Sets the value of the QUARTERLY property.
     * 
     */
    public abstract void setQUARTERLY(boolean value);
    
    /**
     * Obtains the value of the WEEKLY property.
     * 
     */
    public abstract boolean isWEEKLY();

    /**
     * Sets the value of the WEEKLY property.
     * 
     */
    public abstract void setWEEKLY(boolean value);
    
    /**
     * Obtains the value of the ONCE property.
     * 
     */
    public abstract boolean isONCE();

    /**
     * Sets the value of the ONCE property.
     * 
     */
    public abstract void setONCE(boolean value);
    
    /**
     * Obtains the value of the MONTHLY property.
     * 
     */
    public abstract boolean isMONTHLY();

    /**
     * Sets the value of the MONTHLY property.
     * 
     */
    public abstract void setMONTHLY(boolean value);
    
    /**
     * Obtains the value of the SEMIANNUAL property.
     * 
     */
    public abstract boolean isSEMIANNUAL();

    /**
     * Sets the value of the SEMIANNUAL property.
     * 
     */
    public abstract void setSEMIANNUAL(boolean value);
    
    /**
     * Obtains the value of the DAILY property.
     * 
     */
    public abstract boolean isDAILY();

    /**
     * Sets the value of the DAILY property.
     * 
     */
    public abstract void setDAILY(boolean value);
    
    /**
     * Obtains the value of the FORTNIGHTLY property.
     * 
     */
    public abstract boolean isFORTNIGHTLY();

    /**
     * Sets the value of the FORTNIGHTLY property.
     * 
     */
    public abstract void setFORTNIGHTLY(boolean value);
    
    /**
     * Obtains the value of the ANNUAL property.
     * 
     */
    public abstract boolean isANNUAL();

    /**
     * Sets the value of the ANNUAL property.
     * 
     */
    public abstract void setANNUAL(boolean value);
}
