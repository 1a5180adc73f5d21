// Stand-in for MobSDK: keeps the user's privacy-policy answer; the stand-in ShareSDK needs no setup.
package com.mob;

/**
 * Mob SDK
 */
public class MobSDK {
    private static boolean sPolicyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }
}
