/*
 * Pairs an Android autofill Dataset with a display title and the package names it applies to. The
 * fields are public and final, and the getters return those same references.
 */
package app.keychain.model;

import android.service.autofill.Dataset;

import java.util.ArrayList;

public final class AutofillDatasetInfo {

    public final Dataset dataset;

    public final String title;

    public final ArrayList<String> packageNames;

    public AutofillDatasetInfo(Dataset dataset, String title, ArrayList<String> packageNames) {
        super();
        this.dataset = dataset;
        this.title = title;
        this.packageNames = packageNames;
    }

    public final Dataset getDataset() {
        return this.dataset;
    }

    public final ArrayList<String> getPackageNames() {
        return this.packageNames;
    }

    public final String getTitle() {
        return this.title;
    }
}
