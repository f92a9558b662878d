package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Returns Glide's request manager for a context as {@link AppRequestManager}.
 */
public final class GlideAppHelper {

    @NonNull
    public static AppRequestManager getGlideRequests(@NonNull Context context) {
        // The cast holds only when Glide builds AppRequestManager instances. Otherwise it throws
        // ClassCastException.
        return (AppRequestManager) Glide.with(context);
    }
}
