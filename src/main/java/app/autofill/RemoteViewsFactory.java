/*
 * Builds the RemoteViews rows that autofill shows: a popup row with text and icon, a save-request
 * hint with text only, and an auth row using the launcher icon. Layouts are resolved in the
 * package passed in, which AutofillDatasetBuilder supplies as the app's own id.
 */
package app.autofill;

import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;

import com.dordezo.passwarden.R;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteViewsFactory {
	public static final RemoteViewsFactory instance = new RemoteViewsFactory();
	
	/**
	 * icon must be a drawable resource id; it is placed in the layout's icon view next to the
	 * text.
	 */
	public final RemoteViews createPopupView(String packageName, CharSequence text, @DrawableRes int icon) {
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		Intrinsics.checkNotNullParameter(text, "text");
		RemoteViews result = new RemoteViews(packageName, R.layout.autofill_popup_view);
		result.setTextViewText(R.id.text, text);
		result.setImageViewResource(R.id.icon, icon);
		return result;
	}
	public final RemoteViews createSaveRequestHintView(String packageName, CharSequence text) {
		Intrinsics.checkNotNullParameter(packageName, "packageName");
		Intrinsics.checkNotNullParameter(text, "text");
		RemoteViews result = new RemoteViews(packageName, R.layout.autofill_save_request_hint);
		result.setTextViewText(R.id.text, text);
		return result;
	}
	
	/**
	 * Unlike the other two methods, this one does not check its arguments for null.
	 */
	public final RemoteViews createAuthView(String packageName, String text) {
		RemoteViews result = new RemoteViews(packageName, R.layout.autofill_popup_auth_view);
		result.setTextViewText(R.id.text, text);
		result.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
		return result;
	}
}
