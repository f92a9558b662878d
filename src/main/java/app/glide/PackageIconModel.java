/*
 * Value object naming an application package for Glide icon loads; equality and hash depend only
 * on packageName, so the ObjectKey built from it reuses cache entries for the same package.
 */
package app.glide;

import kotlin.jvm.internal.Intrinsics;

public final class PackageIconModel {
    private final String packageName;

    public PackageIconModel(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PackageIconModel)) {
            return false;
        }

        PackageIconModel that = (PackageIconModel) other;

        // Intrinsics.areEqual is null-safe, so two models with null names are equal, matching
        // hashCode's 0 for null.
        if (!Intrinsics.areEqual(this.packageName, that.packageName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String packageName = this.packageName;

        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PWGlideAppIconFromPackage(packageName=" + this.packageName + ")";
    }
}
