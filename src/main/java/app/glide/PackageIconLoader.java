/*
 * Glide model loader that keys each load by its PackageIconModel and fetches it with a
 * PackageIconFetcher; it accepts every model and ignores width, height and options.
 */
package app.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

final public class PackageIconLoader implements ModelLoader<PackageIconModel, Drawable> {

    @Override
    public LoadData<Drawable> buildLoadData(PackageIconModel model, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(model), new PackageIconFetcher(model));
    }

    @Override
    public boolean handles(PackageIconModel model) {
        return true;
    }
}
