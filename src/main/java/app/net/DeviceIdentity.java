/*
 * Produces a device UUID and, when one is available, a telephony device id, and caches both in
 * static fields so that later constructions skip all the work. The constructor looks in private
 * SharedPreferences first. It then looks in hidden files at the external storage root, but only
 * when WRITE_EXTERNAL_STORAGE is granted. It generates a new UUID only if neither store held a
 * well-formed one. Whatever it finds or generates is written back to both stores, so either store
 * can restore the other.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sytavel.sdk.SytavelSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdentity {
    /**
     * Static, so every instance returns the same value; it is null until the first constructor
     * call has finished the lookup.
     */
    public static UUID uuid;
    public static String imei;
    public static DeviceIdentity instance;

    /**
     * hasPermission appends these constant names to "android.permission.", so each name must match
     * a platform permission name exactly.
     */
    private enum Permission {
        READ_PHONE_STATE,
        WRITE_EXTERNAL_STORAGE,
    }

    /**
     * The double check on uuid under the class lock means only the first constructor call does any
     * lookups; later calls return without touching storage.
     */
    public DeviceIdentity(Context context) {
        if (uuid == null) {
            synchronized (DeviceIdentity.class) {
                if (uuid == null) {
                    SharedPreferences preferences = context.getSharedPreferences("handzonesdk_tobindevice_id.xml", Context.MODE_PRIVATE);
                    String strDeviceId = preferences.getString("handzonesdk_device_id", null);
                    String strImei = preferences.getString("handzonesdk_imei", null);

                    //SharedPreferences里没有， 再去读取文件
                    if (TextUtils.isEmpty(strDeviceId) && hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                        // The file is read only when the preference is missing or empty, and only
                        // with the storage permission.
                        strDeviceId = readFromFile(".handzonesdk.tobindevid.conf");
                    }
                    if (TextUtils.isEmpty(strImei)) {
                        if (hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                            strImei = readFromFile(".handzonesdk.tobinimei.conf");
                        }
                    }

                    // A restored id is written back to preferences and to the file. writeToFile
                    // skips a file that already exists, so in practice this only fills whichever
                    // store was missing the id.
                    if (!TextUtils.isEmpty(strImei)) {
                        imei = strImei;

                        preferences.edit().putString("handzonesdk_imei", imei).commit();
                        if (hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                            writeToFile(imei, ".handzonesdk.tobinimei.conf");
                        }
                    }

                    //已有设备id则沿用，否则重新生成
                    // An empty or damaged stored id (not in UUID form) is replaced by a new one.
                    if (strDeviceId != null && strDeviceId.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}")) {
                        // Saving uuid.toString() stores the lowercase form, so an id stored with
                        // uppercase hex digits is saved again in lowercase.
                        uuid = UUID.fromString(strDeviceId);
                        preferences.edit().putString("handzonesdk_device_id", uuid.toString()).commit();
                        if (hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                            writeToFile(uuid.toString(), ".handzonesdk.tobindevid.conf");
                        }
                    } else {
                        final String realAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        String deviceIdStr = "";
                        String simIdStr = "";
                        try {
                            // Without READ_PHONE_STATE both strings stay empty, which forces the
                            // Android ID or random branch below.
                            if (hasPermission(context, Permission.READ_PHONE_STATE)) {
                                TelephonyManager telephonyManager =
                                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                deviceIdStr = telephonyManager.getDeviceId();
                                simIdStr = telephonyManager.getSimSerialNumber();
                            }
                        }catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(deviceIdStr) || TextUtils.isEmpty(simIdStr) || deviceIdStr.equals("000000000000000")) { //有些手机没有sim卡，或者有些手机获取不了，全是0
                            // A random UUID is used on API levels above 26, and also when the
                            // Android ID is empty or equals one fixed value.
                            if (TextUtils.isEmpty(realAndroidId) || "9774d56d682e549c".equals(realAndroidId) || Build.VERSION.SDK_INT > 26) {
                                uuid = UUID.randomUUID();
                            } else {
                                // nameUUIDFromBytes gives a name-based UUID, so the same Android
                                // ID string always maps to the same UUID.
                                uuid = UUID.nameUUIDFromBytes(realAndroidId.getBytes());
                            }

                        } else {
                            // The most significant 64 bits come from the Android ID's hash code.
                            // The least significant 64 bits OR the device id's hash, shifted into
                            // the upper 32 bits, with the SIM serial's hash.
                            uuid = new UUID(realAndroidId.hashCode(), ((long) deviceIdStr.hashCode() << 32) | simIdStr.hashCode());
                        }

                        // The device id is kept as imei whenever it is non-empty, even when the
                        // check above rejected it for building the UUID.
                        if (!TextUtils.isEmpty(deviceIdStr)) {
                            imei = deviceIdStr;

                            preferences.edit().putString("handzonesdk_imei", imei).commit();
                            if (hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                                writeToFile(imei, ".handzonesdk.tobinimei.conf");
                            }
                        }

                        // The new UUID is saved to preferences before the file, so it still
                        // persists in preferences when the storage permission is missing.
                        preferences.edit().putString("handzonesdk_device_id", uuid.toString()).commit();
                        if (hasPermission(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                            writeToFile(uuid.toString(), ".handzonesdk.tobindevid.conf");
                        }
                    }
                }
            }
        }
    }


    /**
     * The context passed on the first call is the one used for the lookup; later calls return the
     * cached instance and ignore their context.
     */
    public static DeviceIdentity getInstance(Context context) {
        if (DeviceIdentity.instance == null) {
            synchronized (SytavelSDK.class) {
                if (DeviceIdentity.instance == null) {
                    DeviceIdentity.instance = new DeviceIdentity(context);
                }
            }
        }
        return DeviceIdentity.instance;
    }

    public UUID getUuid() {
        return uuid;
    }

    //写入外部存储根目录下的文件，文件已存在时不覆盖
    public static void writeToFile(String content, String filename) {
        // Writes in UTF-8 at the root of external storage. Encoding, missing-file and I/O errors
        // are only printed, so callers cannot tell whether the write happened.
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File saveFile = new File(sdCardRoot, filename);

        if (!saveFile.exists()) {
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(saveFile), "utf-8")) {
                outputStreamWriter.write(content);
                outputStreamWriter.flush();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the whole file as one string, read in 100-character chunks, and an empty string for
     * an empty file. It returns null when the storage root or the file is absent, or on any
     * exception.
     */
    public static String readFromFile(String filename) {
        try {
            File f;
            String sdCardRoot;

            sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            f = new File(sdCardRoot);
            File saveFile = new File(f, filename);

            if (f.exists() && saveFile.exists()) {
                try (FileReader fre = new FileReader(saveFile)) {
                    StringBuilder strBuf = new StringBuilder();
                    char[] buf = new char[100];
                    int len = 0;
                    while ((len = fre.read(buf)) > 0) {
                        strBuf.append(buf, 0, len);
                    }
                    return strBuf.toString();
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any result other than PERMISSION_GRANTED from checkCallingOrSelfPermission counts as denied.
     */
    public final boolean hasPermission(Context context, Permission permission) {
        String name = new StringBuilder("android.permission.")
                .append(permission.toString()).toString();
        int result = context.checkCallingOrSelfPermission(name);
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

}
