/*
 * Builds the request signature header from the signed-in user's ids.
 */
package com.galvonex.config;

import com.dornemex.eas.eclite.model.Me;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EnvConfig {

    private EnvConfig() {
    }

    /** The "signature" request header: SHA-256 (hex) of "<open id>:<enterprise id>" of the signed-in user. */
    public static String headerSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((Me.get().openId + ":" + Me.get().open_eid).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
