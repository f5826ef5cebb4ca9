/*
 * Signs a CloudUser and verifies its signature. sign fills the user's sign object with a nonce
 * (the first 8 characters of a hash of a random UUID) and the current time in milliseconds, then
 * computes the check value. The check value is the SHA-1 hex of the user's toString followed by
 * the token; check recomputes it and compares it with the stored one.
 */
package com.belnevia.scc.core.util;

import java.security.MessageDigest;

import org.springframework.util.Assert;

public class CloudUtils {

    public static void sign(CloudUser cloudUser, String cloudToken) {
        Assert.notNull(cloudUser);
        Assert.notNull(cloudUser.getSign());
        cloudUser.getSign().setNonce(Codecs.hash(java.util.UUID.randomUUID().toString(), 8));
        cloudUser.getSign().setTimestamp(System.currentTimeMillis());
        // The check value is computed last, after the nonce and timestamp on the user have been
        // set.
        cloudUser.getSign().setCheck(getSign(cloudUser, cloudToken));
    }

    public static String getSign(CloudUser cloudUser, String cloudToken) {
        Assert.notNull(cloudUser);
        return Codecs.sha1Hex(cloudUser.toString() + cloudToken);
    }

    public static boolean check(CloudUser cloudUser, String cloudToken) {
        Assert.notNull(cloudUser);
        Assert.notNull(cloudUser.getSign());
        // MessageDigest.isEqual compares the two UTF-8 byte arrays in one call instead of
        // String.equals.
        return MessageDigest.isEqual(Codecs.toBytes(cloudUser.getSign().getCheck()),
                Codecs.toBytes(getSign(cloudUser, cloudToken)));
    }

    private CloudUtils() {
    }
}
