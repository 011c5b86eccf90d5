/*
 * Produces a one-time password made only of decimal digits, each drawn on its own from a strong
 * SecureRandom, with the length taken from configuration (fallback 6).
 */
package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.core.util.JetspeedResources;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * OTP id Generator
 *
 */
public class OtpGenerator {

    private static final String OTP_LENGTH_SEQUENCE_PROPERTY =
            "otp.id.length";
    private static final int OTP_DEFAULT_LENGTH = 6;

    /**
     * Blocks instantiation, so only the static generate method is meant to be used.
     */
    private OtpGenerator() {
        throw new IllegalStateException("OTP not generated.");
    }
    /**
     * Generate OTP
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String generate() throws NoSuchAlgorithmException {
        final int length = JetspeedResources.getInt(OTP_LENGTH_SEQUENCE_PROPERTY,
        		OTP_DEFAULT_LENGTH);
        // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm is available,
        // and generate passes it on to its caller.
        final Random random = SecureRandom.getInstanceStrong();
        final String otpSeq = "0123456789";
        final char[] otp = new char[length];
        for (int i = 0; i < length; i++) {
            otp[i] = otpSeq.charAt(random.nextInt(otpSeq.length()));
        }
        return String.valueOf(otp);
    }
}
