/*
 * One shared Detector answers isEmulator by matching the device's Build strings against names used
 * by emulator images.
 */
package app.net;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs in an emulator, from the build fields.
 */
public class EmulatorCheck {
    public static class Detector {
        public static final Detector instance = new Detector();

        public boolean isEmulator(Context context) {
            // One match is enough. The brand and device test counts only when both start with
            // "generic", and PRODUCT must equal "google_sdk" or "sdk" exactly.
            return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
        }
    }
}
