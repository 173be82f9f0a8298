/*
 * Stand-in for the outside GWT framework's UUID: a random (version 4) UUID made in the browser.
 */
package com.mimedex.se.iac.gwt.framework.client.util;

public final class UUID {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private UUID() {
    }

    public static String uuid() {
        final StringBuilder uuid = new StringBuilder(36);
        for (int i = 0; i < 36; i++) {
            if (i == 8 || i == 13 || i == 18 || i == 23) {
                uuid.append('-');
            } else if (i == 14) {
                uuid.append('4');
            } else if (i == 19) {
                uuid.append(HEX[8 + (int) (Math.random() * 4)]);
            } else {
                uuid.append(HEX[(int) (Math.random() * 16)]);
            }
        }
        return uuid.toString();
    }
}
