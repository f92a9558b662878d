/*
 * Describes an Android app for autofill matching by display name, package name and a list of
 * signature strings, mapped by Gson. Only the name can change after construction. equals, hashCode
 * and toString use all three fields.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PWAutofillAndroidAppInfo   {

    @SerializedName("name")
    private String name;

    @SerializedName("packageName")
    private final String packageName;

    /**
     * List equality is order-sensitive, so the same signatures in a different order make two
     * instances unequal.
     */
    @SerializedName("signs")
    private final ArrayList<String> signs;


    public PWAutofillAndroidAppInfo(String name, String packageName, ArrayList<String> signs) {
        super();
        this.name = name;
        this.packageName = packageName;
        this.signs = signs;
    }


    public final String getName() {
        return this.name;
    }


    public final String getPackageName() {
        return this.packageName;
    }


    public final ArrayList<String> getSigns() {
        return this.signs;
    }


    /**
     * The name takes part in equals and hashCode. Renaming an instance therefore changes its hash
     * and can strand it inside a HashSet or as a HashMap key.
     */
    public final void setName(String p) {
        this.name = p;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other){
            return true;
        }else if (!(other instanceof PWAutofillAndroidAppInfo)){
            return false;
        }else {
            PWAutofillAndroidAppInfo appInfo = (PWAutofillAndroidAppInfo) other;

            if (!Intrinsics.areEqual(this.name, appInfo.name)){
                return false;
            }else if (!Intrinsics.areEqual(this.packageName, appInfo.packageName)){
                return false;
            }else if (!Intrinsics.areEqual(this.signs, appInfo.signs)){
                return false;
            }else {
                return true;
            }

        }
    }


    /**
     * All three fields are dereferenced, so none may be null when hashing, even though equals
     * accepts nulls.
     */
    @Override
    public int hashCode() {
        int result = this.name.hashCode();
        return (result * 31 + this.packageName.hashCode()) * 31 + this.signs.hashCode();
    }


    @Override
    public String toString() {
        return "PWAutofillAndroidAppInfo(name=" + this.name + ", packageName=" + this.packageName + ", signs=" + this.signs + ')';
    }
}
