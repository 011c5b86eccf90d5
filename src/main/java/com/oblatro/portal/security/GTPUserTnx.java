package com.oblatro.portal.security;

import javax.crypto.SecretKey;

/**
 * GTP User Transaction interface.
 */
public interface GTPUserTnx extends GTPUser, GTPTransaction {

    /**
     * Name of the initial password value.
     */
    public static final String INITIAL_PASSWORD_VALUE = "INIT_PASS_MC";

    /**
     * Name of the initial password key.
     */
    public static final String INITIAL_PASSWORD_KEY = "INIT_KEY";

    /**
     * Return the secret key used to decrypt user initial password value.
     * @return the secret key
     */
    public SecretKey getInitPasswordKey();

    /**
     * Return the initial password value (encrypted).
     * @return the encrypted initial password value
     */
    public String getInitPasswordValue();

    /**
     * Set the secret key used to decrypt user initial password value.
     * @param initPasswordKey secret key to decrypt initial password value
     */
    public void setInitPasswordKey(SecretKey initPasswordKey);

    /**
     * Set the initial password value (encrypted).
     * @param initPasswordValue the encrypted initial password value
     */
    public void setInitPasswordValue(String initPasswordValue);

}
