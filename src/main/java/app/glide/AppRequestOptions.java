/*
 * Glide request options subclass whose overrides call the library method and cast the result back
 * to AppRequestOptions, so chained option calls keep this type. The casts hold because each
 * library method returns this object or, with auto-clone on, a clone whose runtime class is
 * unchanged. AppRequestManager stores its default options as instances of this class.
 */
package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * Width and height in pixels for the decoded resource, used instead of the target's own size.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * Extra key mixed into Glide's cache keys; a new value keeps results cached under the old one
     * from being reused.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    /**
     * Factor from 0 to 1 applied to the target size, so 0.25 on a 400-pixel target decodes about
     * 100 pixels; values outside the range are rejected.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * Required bitmap transformation; unlike the optional center and fit variants, a resource type
     * that cannot take it fails the load.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Merges the settings that the argument sets explicitly into this object; AppRequestManager
     * calls it on a fresh instance to convert options of another class.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * After this call, each later modification runs on a clone, so options kept as shared defaults
     * are left unchanged.
     */
    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * super.clone keeps the runtime class, which makes this cast and the auto-clone path of the
     * other overrides valid.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    public AppRequestOptions lock() {
        // Unlike the other overrides, this one returns this directly after super.lock(), so the
        // result is always this same instance.
        super.lock();
        return (AppRequestOptions) this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }
}
