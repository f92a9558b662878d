/*
 * Glide data fetcher that loads an installed application's icon from the package manager for the
 * package named in its model, reporting either the Drawable or the error through the callback.
 */
package app.glide;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.dordezo.passwarden.app.PWApplication;

public final class PackageIconFetcher implements DataFetcher<Drawable> {

    private final PackageIconModel model;
    private final String LOG_TAG = PackageIconFetcher.class.getSimpleName();

    public PackageIconFetcher(PackageIconModel model) {
        this.model = model;
    }

    /**
     * Empty: the fetcher holds no resource of its own after loadData, so there is nothing to
     * release.
     */
    @Override
    public void cleanup() {
    }

    /**
     * Empty: loadData finishes its work before returning, so there is nothing in flight to stop.
     */
    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
        String message = "loadData model=" + model;

        // A null or empty name fails at once with IllegalArgumentException instead of asking the
        // package manager.
        if (model.getPackageName() == null || model.getPackageName().length() == 0) {
            callback.onLoadFailed(new IllegalArgumentException("Package name is null or empty"));
        } else {
            try {
                Drawable icon = PWApplication.Companion.getInstance().getPackageManager().getApplicationIcon(model.getPackageName());
                String iconMessage = "loadData model=" + model + " drawable=" + icon;
                callback.onDataReady(icon);
            } catch (PackageManager.NameNotFoundException e) {
                callback.onLoadFailed(e);
            }
        }
    }

    @Override
    public Class<Drawable> getDataClass() {
        return Drawable.class;
    }
}
