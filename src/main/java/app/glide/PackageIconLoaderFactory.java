/*
 * Glide factory that builds a new, stateless PackageIconLoader for each build call; teardown is
 * empty because the factory keeps no state to release.
 */
package app.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

final public class PackageIconLoaderFactory implements ModelLoaderFactory<PackageIconModel, Drawable> {

    @Override
    public ModelLoader<PackageIconModel, Drawable> build(MultiModelLoaderFactory multiFactory) {
        return new PackageIconLoader();
    }

    @Override
    public void teardown() {
    }

}
