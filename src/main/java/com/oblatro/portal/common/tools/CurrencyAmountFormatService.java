package com.oblatro.portal.common.tools;

import com.oblatro.portal.security.GTPUser;

/**
 * This service contants user and bank to format Amounts and Curencies
 */
public class CurrencyAmountFormatService {
    /**
     * Held per instance, unlike the bank, which is held per thread and shared by all instances on
     * that thread.
     */
    private GTPUser user;

    // Bank in context, kept per thread
    private static final ThreadLocal<String> bankInContext = new ThreadLocal<>();

    /**
     * Create instance of the CurrencyAmountFormatService
     */
    public CurrencyAmountFormatService() {
        // do nothing
    }

    /**
     * @return the user
     */
    public GTPUser getUser() {
        return user;
    }

    /**
     * Setter for the user
     *
     * @param user
     */
    public void setUser(final GTPUser user) {
        this.user = user;
    }

    /**
     * Setter for the bank in context of the current thread
     *
     * @param bankAbbvName
     */
    public static void setBankInContext(final String bankAbbvName) {
        // The value stays on this thread until it is overwritten, so a reused thread still sees
        // the previous bank.
        bankInContext.set(bankAbbvName);
    }
}
