/*
 * Stand-in for the derivatives system's security token utility (served by no registry).
 */
package summit.securityutil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Makes the one-time security token a user connects to the eToolkit service with.
 */
public final class SU_SecurityToken
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private SU_SecurityToken()
    {
    }

    /**
     * @param userName the user the token is for
     * @return a new token naming the user, the time it was made and a random part
     * @throws IllegalArgumentException if no user name is given
     */
    public static String GenSecurityToken(String userName)
    {
        if (userName == null || userName.trim().length() == 0)
        {
            throw new IllegalArgumentException("No user name for the security token");
        }
        final byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        final String token = userName + ":" + System.currentTimeMillis() + ":"
                + Base64.getUrlEncoder().withoutPadding().encodeToString(nonce);
        return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    }
}
