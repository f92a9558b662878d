/*
 * Reads metadata about other installed packages from the Android PackageManager: a display label,
 * hex-encoded SHA digests of the signing certificates, and whether a package is installed. Each
 * method catches lookup failures and returns a neutral value (an empty label, an empty list, or
 * false) instead of throwing. The signing lookup picks its data source by API level and uses the
 * newer signing info from API 28 onward.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.dordezo.passwarden.app.PWApplication;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PackageHelper {
    public static final PackageHelper INSTANCE = new PackageHelper();
    /**
     * Simple name of the singleton's class, computed once when the class loads.
     */
    public static final String TAG = INSTANCE.getClass().getSimpleName();

    /**
     * Returns the label the PackageManager reports for the package, or an empty string when no
     * package has that name.
     */
    public final String getAppLabel(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "packageName");
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 128);
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "packageManager.getApplic…ageManager.GET_META_DATA)");
            // Only NameNotFoundException is caught, so a label that is not a String at runtime
            // makes this cast throw ClassCastException to the caller.
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException unused) {
            Intrinsics.checkNotNullExpressionValue(TAG, "LOG_TAG");
            return "";
        }
    }

    /**
     * Returns one hex string per certificate, each the SHA digest of the certificate's encoded
     * bytes passed through ExtensionsKt.toHex, in the order of the array the platform returns.
     */
    @SuppressLint({"PackageManagerGetSignatures"})
    public final List<String> getSigningHashes(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "packageName");
        try {
            ArrayList arrayList = null;
            // From API 28 the signingInfo field of PackageInfo is used; older releases read the
            // signatures array instead.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = context.getPackageManager().getPackageInfo(str, 134217728).signingInfo;
                // With multiple signers every current signer is hashed. With a single signer the
                // certificate history is hashed instead, which can include earlier rotated
                // certificates.
                if (signingInfo.hasMultipleSigners()) {
                    Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                    Intrinsics.checkNotNullExpressionValue(apkContentsSigners, "sig.apkContentsSigners");
                    arrayList = new ArrayList(apkContentsSigners.length);
                    int length = apkContentsSigners.length;
                    int i = 0;
                    while (i < length) {
                        Signature signature = apkContentsSigners[i];
                        i++;
                        // Each signature gets a new MessageDigest, so no digest state carries over
                        // between entries. In the standard Java providers the name "SHA" resolves
                        // to SHA-1.
                        MessageDigest instance = MessageDigest.getInstance("SHA");
                        instance.update(signature.toByteArray());
                        byte[] digest = instance.digest();
                        Intrinsics.checkNotNullExpressionValue(digest, "digest.digest()");
                        arrayList.add(ExtensionsKt.toHex(digest));
                    }
                } else {
                    Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                    Intrinsics.checkNotNullExpressionValue(signingCertificateHistory, "sig.signingCertificateHistory");
                    arrayList = new ArrayList(signingCertificateHistory.length);
                    int length2 = signingCertificateHistory.length;
                    int i2 = 0;
                    while (i2 < length2) {
                        Signature signature2 = signingCertificateHistory[i2];
                        i2++;
                        MessageDigest instance2 = MessageDigest.getInstance("SHA");
                        instance2.update(signature2.toByteArray());
                        byte[] digest2 = instance2.digest();
                        Intrinsics.checkNotNullExpressionValue(digest2, "digest.digest()");
                        arrayList.add(ExtensionsKt.toHex(digest2));
                    }
                }
            } else {
                Signature[] signatures = context.getPackageManager().getPackageInfo(str, 64).signatures;
                Intrinsics.checkNotNullExpressionValue(signatures, "sig");
                arrayList = new ArrayList(signatures.length);
                int length3 = signatures.length;
                int i3 = 0;
                while (i3 < length3) {
                    Signature signature3 = signatures[i3];
                    i3++;
                    MessageDigest instance3 = MessageDigest.getInstance("SHA");
                    instance3.update(signature3.toByteArray());
                    byte[] digest3 = instance3.digest();
                    Intrinsics.checkNotNullExpressionValue(digest3, "digest.digest()");
                    arrayList.add(ExtensionsKt.toHex(digest3));
                }
            }
            // Every branch assigns a sized list before filling it, so the value returned here is
            // never null.
            return arrayList;
        } catch (Exception unused) {
            // Any failure, including an unknown package or a missing signingInfo that raises
            // NullPointerException, gives an empty list.
            Intrinsics.checkNotNullExpressionValue(TAG, "LOG_TAG");
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Asks the application's PackageManager for the package's group IDs only to test whether it
     * exists. The lookup throws for an unknown name, which lands in the catch and gives false
     * after the stack trace is printed.
     */
    public final boolean isPackageInstalled(String str) {
        boolean z;
        Intrinsics.checkNotNullParameter(str, "packageName");
        try {
            PackageManager packageManager = PWApplication.Companion.getInstance().getPackageManager();
            if (packageManager != null) {
                packageManager.getPackageGids(str);
            }
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }
}
