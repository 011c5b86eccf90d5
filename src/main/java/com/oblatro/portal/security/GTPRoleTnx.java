package com.oblatro.portal.security;

/**
 *
 * Provides an object model standard admin API.
 *
 */
public interface GTPRoleTnx extends GTPRole, GTPTransaction {

    /**
     * String forms of the GTPTransaction date getters; producing them can throw.
     */
    public String getCheckerDateTimeString() throws Exception;

    public String getMakerDateTimeString() throws Exception;

}
