/*
 * Static helpers shared across the app: SHA hashing and hex or Base64 encoding, GMT-aware
 * calendars and date formatting, Gson-based JSON conversion, HTTP response and API error checks,
 * clipboard copying, and small view and text styling tweaks. The JSON helpers all get a Gson from
 * GsonProvider.createGson, passing toJson's serializeNulls flag through. Each method ending in
 * $default takes a bit mask in which each set bit replaces one argument with its default before it
 * delegates to the plain method. The error helpers chain: isAuthOrUnavailableError checks an
 * exception's code and its ApiError list through hasErrorItem, hasErrorCode and
 * isAuthOrUnavailableCode.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;

import account.api.model.ApiError;
import account.api.model.ApiPayload;
import account.api.model.ApiPayloadGson;
import account.api.model.DataResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Response;

import okio.ByteString;

public final class ExtensionsKt {
    @NonNull
    public static final SimpleDateFormat withGmtZone(@NonNull SimpleDateFormat simpleDateFormat) {
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return simpleDateFormat;
    }

    @NonNull
    public static final Calendar calendarWithGmt(@NonNull Calendar calendar) {
        // Changes only the zone used to read and set fields; the instant in milliseconds stays the
        // same.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return calendar;
    }

    @NonNull
    public static final String sha1(@NonNull String str) {
        // okio's hex() gives lowercase digits, unlike toHex below, which gives uppercase; the
        // string is hashed as its UTF-8 bytes.
        String sha1 = toByteString(str).sha1().hex();
        return sha1;
    }

    @NonNull
    public static final String sha256(@NonNull String str) {
        String sha256 = toByteString(str).sha256().hex();
        return sha256;
    }

    public static final void smoothScrollToView(@NonNull ScrollView scrollView, @NonNull View view, int offset) {
        // Posting defers the scroll to a later turn of the UI thread's queue instead of running it
        // inside the caller's current work.
        scrollView.post(new Runnable() {
            @Override
            public final void run() {
                ExtensionsKt.scrollViewToView(view, scrollView, offset);
            }
        });
    }

    public static void smoothScrollToView$default(ScrollView scrollView, View view, int offset, int mask, Object obj) {
        // Bit 2 of mask stands for the offset argument; when it is set, offset becomes 0.
        if ((mask & 2) != 0) {
            offset = 0;
        }
        smoothScrollToView(scrollView, view, offset);
    }

    public static final void scrollViewToView(View view, ScrollView scrollView, int offset) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        String message = "smoothScrollToView rect=" + rect;
        // The target y is the view's bottom minus the scroll view's bottom plus offset, both
        // measured in their own parents' coordinates; e.g. view bottom 1500, scroll view bottom
        // 800 and offset 20 give 720.
        scrollView.smoothScrollTo(0, (view.getBottom() - scrollView.getBottom()) + offset);
    }

    /** Returns the response if it succeeded, else throws with the errors parsed from its body. */
    @NonNull
    public static final Response checkResponse(@NonNull Response response) throws PWAPIException {
        DataResponse dataResponse;
        if (response.isSuccessful()) {
            return response;
        }
        // Only non-2xx responses get here; the body is read as a DataResponse whose data is an
        // array of Void, since only success, data presence and errors are checked.
        Type type = new TypeToken<DataResponse<Void[]>>() {
        }.getType();
        try {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so callers
            // can still read it; any parse failure, including a body that isn't JSON, leaves
            // dataResponse null.
            dataResponse = (DataResponse) GsonProvider.INSTANCE.createGson(false).fromJson(response.peekBody(1048576L).string(), type);
        } catch (Exception unused) {
            dataResponse = null;
        }
        // The checks run in order, so the message names the first one that fails, and the parsed
        // errors travel in the exception for isAuthOrUnavailableError to inspect.
        if (dataResponse == null) {
            throw new PWAPIException(response.code(), "Body == null", null);
        }
        if (!dataResponse.isSuccess()) {
            throw new PWAPIException(response.code(), "Success == false", dataResponse.getErrors());
        }
        if (dataResponse.getData() == null) {
            throw new PWAPIException(response.code(), "Data ==  null", dataResponse.getErrors());
        }
        return response;
    }

    @NonNull
    public static final ApiPayload parseApiResult(@NonNull String str) {
        // Primitive component values become strings through getAsString, so 5 becomes "5";
        // objects, arrays and JSON null map to null here and are dropped by the filter below, e.g.
        // {"a":"x","b":5,"c":{}} ends as {a=x, b=5}.
        ApiPayloadGson gsonPayload = (ApiPayloadGson) GsonProvider.INSTANCE.createGson(false).fromJson(str, ApiPayloadGson.class);
        int category = gsonPayload.getCategory();
        int recordType = gsonPayload.getRecordType();
        Map components = gsonPayload.getComponents();
        // mapCapacity sizes the map to hold every component without rehashing; the insertion order
        // kept here survives to the result.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(components.size()));
        Iterator it = components.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            JsonElement jsonElement = (JsonElement) entry.getValue();
            linkedHashMap.put(key, jsonElement instanceof JsonPrimitive ? ((JsonPrimitive) jsonElement).getAsString() : null);
        }
        // keep only the components that have a string value
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterator it2 = linkedHashMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (((String) entry2.getValue()) != null) {
                linkedHashMap2.put(entry2.getKey(), entry2.getValue());
            }
        }
        // A LinkedHashMap is a HashMap, so toHashMap hands linkedHashMap2 over as is, keeping
        // component order.
        return new ApiPayload(category, recordType, toHashMap(linkedHashMap2));
    }

    @NonNull
    public static final <T> ArrayList<T> listToArrayList(@NonNull List<? extends T> list) {
        // Elements are added to a new list, so later adds or removes on either list don't affect
        // the other; the elements themselves are shared.
        ArrayList<T> arrayList = new ArrayList<>();
        CollectionsKt.toCollection(list, arrayList);
        return arrayList;
    }

    @NonNull
    public static final <T> ArrayList<T> arrayToArrayList(@NonNull T[] array) {
        ArrayList arrayList = new ArrayList();
        ArraysKt.toCollection(array, arrayList);
        return arrayList;
    }

    @NonNull
    public static final String toBase64(@NonNull byte[] bytes) {
        // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters and ends with a
        // newline, whereas base64Decode uses NO_WRAP.
        String encodeToString = Base64.encodeToString(bytes, 0);
        return encodeToString;
    }

    @NonNull
    public static final ByteString toByteString(@NonNull String str) {
        return ByteString.Companion.encodeString(str, Charsets.UTF_8);
    }

    @NonNull
    public static final Calendar calendarFromMillis(long millis, boolean useGmt) {
        // Calendar.getInstance uses the device's default zone; useGmt switches only the zone,
        // never the instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (useGmt) {
            calendarWithGmt(calendar);
        }
        return calendar;
    }

    public static Calendar calendarFromMillis$default(long millis, boolean useGmt, int mask, Object obj) {
        // Bit 1 selects useGmt = false, while formatDate$default and formatMonthYear$default
        // default it to true.
        if ((mask & 1) != 0) {
            useGmt = false;
        }
        return calendarFromMillis(millis, useGmt);
    }

    @NonNull
    public static final ColorStateList colorStateList(@ColorInt int color) {
        // All four state specs map to the same color, so the list yields that one color whichever
        // spec matches.
        int[][] states = {new int[]{16842910}, new int[]{-16842910}, new int[]{-16842912}, new int[]{16842919}};
        int[] colors = new int[4];
        for (int index = 0; index < 4; index++) {
            colors[index] = color;
        }
        return new ColorStateList(states, colors);
    }

    @NonNull
    public static final String formatDateTime(@NonNull Calendar calendar, boolean useGmt) {
        // Fixed pattern with two-digit day and month, four-digit year and 24-hour time; without
        // useGmt the device zone is used, so one instant can print as a different day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        if (useGmt) {
            withGmtZone(simpleDateFormat);
        }
        String format = simpleDateFormat.format(calendar.getTime());
        return format;
    }

    @NonNull
    public static final String formatDate(@NonNull Calendar calendar, boolean useGmt) {
        // Style 3 is DateFormat.SHORT, so order and separators follow the device locale, unlike
        // the fixed patterns of formatDateTime and formatMonthYear.
        DateFormat dateInstance = DateFormat.getDateInstance(3, Locale.getDefault());
        if (useGmt) {
            dateFormatWithGmt(dateInstance);
        }
        String format = dateInstance.format(calendar.getTime());
        return format;
    }

    public static String formatDate$default(Calendar calendar, boolean useGmt, int mask, Object obj) {
        if ((mask & 1) != 0) {
            useGmt = true;
        }
        return formatDate(calendar, useGmt);
    }

    @NonNull
    public static final String formatMonthYear(@NonNull Calendar calendar, boolean useGmt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.yyyy", Locale.getDefault());
        if (useGmt) {
            withGmtZone(simpleDateFormat);
        }
        String format = simpleDateFormat.format(calendar.getTime());
        return format;
    }

    public static String formatMonthYear$default(Calendar calendar, boolean useGmt, int mask, Object obj) {
        if ((mask & 1) != 0) {
            useGmt = true;
        }
        return formatMonthYear(calendar, useGmt);
    }

    @NonNull
    public static final <K, V> HashMap<K, V> toHashMap(@NonNull Map<K, ? extends V> map) {
        // Any HashMap, including a LinkedHashMap, is returned as the same instance, so changes to
        // the result show in the argument; other maps are copied once.
        if (map instanceof HashMap) {
            return (HashMap) map;
        }
        HashMap<K, V> kvHashMap = new HashMap<>();
        kvHashMap.putAll(map);
        return kvHashMap;
    }

    @NonNull
    public static final String toHex(@NonNull byte[] bytes) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = new char[bytes.length * 2];
        int length = bytes.length;
        for (int index = 0; index < length; index++) {
            // & 255 turns the signed byte into 0..255 before it is split into high and low
            // nibbles; e.g. byte -1 becomes 255, giving "FF", and 10 gives "0A".
            int value = bytes[index] & 255;
            int position = index * 2;
            chars[position] = digits[value >>> 4];
            chars[position + 1] = digits[value & 15];
        }
        return new String(chars);
    }

    @NonNull
    public static final String intToHex(int value) {
        // Lowercase without padding, and negatives print as 32-bit two's complement: 10 gives "a",
        // -1 gives "ffffffff".
        String hexString = Integer.toHexString(value);
        return hexString;
    }

    @NonNull
    public static final JsonArray toJsonArray(@NonNull Object obj) {
        // A String argument is parsed as JSON text, not serialized as a string value; any other
        // object is first turned into JSON with nulls left out, then parsed into the tree type.
        Object parsed = GsonProvider.INSTANCE.createGson(false).fromJson(obj instanceof String ? (String) obj : toJson$default(obj, false, 1, null), JsonArray.class);
        return (JsonArray) parsed;
    }

    @NonNull
    public static final JsonObject toJsonObject(@NonNull Object obj) {
        // Same routing as toJsonArray, but the text must hold a JSON object.
        Object parsed = GsonProvider.INSTANCE.createGson(false).fromJson(obj instanceof String ? (String) obj : toJson$default(obj, false, 1, null), JsonObject.class);
        return (JsonObject) parsed;
    }

    @NonNull
    public static final String withHttps(@NonNull String str) {
        if (StringsKt.contains(str, "://", false)) {
            return "https" + str.substring(str.indexOf("://"));
        }
        return "https://" + str;
    }

    @NonNull
    public static final String toJson(@NonNull Object obj, boolean serializeNulls) {
        // Each call builds its own Gson through GsonProvider with the chosen null handling.
        String json = GsonProvider.INSTANCE.createGson(serializeNulls).toJson(obj);
        return json;
    }

    @NonNull
    public static final <T> ArrayList<T> singletonArrayList(T item) {
        return CollectionsKt.arrayListOf(item);
    }

    public static String toJson$default(Object obj, boolean serializeNulls, int mask, Object obj2) {
        if ((mask & 1) != 0) {
            serializeNulls = false;
        }
        return toJson(obj, serializeNulls);
    }

    @NonNull
    public static final <T> Optional<T> wrapValue(T item) {
        return new Optional<>(item);
    }

    public static final long parseLongOrDefault(@NonNull String str, long defaultValue) {
        try {
            // Only NumberFormatException is caught, so empty, decimal or out-of-range text such as
            // "" or "1.5" yields defaultValue.
            return Long.parseLong(str);
        } catch (NumberFormatException unused) {
            return defaultValue;
        }
    }

    @NonNull
    public static final Calendar truncateToHour(@NonNull Calendar calendar) {
        // Fields 12, 13 and 14 are Calendar.MINUTE, SECOND and MILLISECOND; the hour stays, and
        // the calendar passed in is changed and returned.
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar;
    }

    /** Picks a color for a name from its first letter. */
    @ColorInt
    public static final int nameToColor(@NonNull String str) {
        // An empty name takes the first color, which also keeps charAt(0) from failing.
        if (str.length() == 0) {
            return parseColor(AppConstants.INSTANCE.getFolderColors()[0]);
        }
        String message = "toNameColor [0]=" + str.charAt(0) + " code=" + (int) Character.toLowerCase(str.charAt(0)) + " this=" + str;
        AppConstants appConstants = AppConstants.INSTANCE;
        // The index is the lowercased first char's code modulo the color count, so case doesn't
        // matter; e.g. with 8 colors, "Bob" and "bob" both use 'b' = 98 and 98 % 8 = 2.
        return parseColor(appConstants.getFolderColors()[Character.toLowerCase(str.charAt(0)) % appConstants.getFolderColors().length]);
    }

    @NonNull
    public static final Calendar truncateToDay(@NonNull Calendar calendar) {
        // Field 11 is Calendar.HOUR_OF_DAY; truncation happens in the calendar's own zone, so
        // calendarWithGmt must come first to get GMT midnight.
        calendar.set(11, 0);
        truncateToHour(calendar);
        return calendar;
    }

    @NonNull
    public static final HashMap<String, String> parseStringMap(String str) {
        // Null or empty text gives a new empty map instead of going to Gson.
        if (str == null || str.length() == 0) {
            return new HashMap<>();
        }
        Gson gson = GsonProvider.INSTANCE.createGson(false);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Object parsed = gson.fromJson(str, type);
        return (HashMap) parsed;
    }

    @NonNull
    public static final Uri parseUri(@NonNull String str) {
        Uri parse = Uri.parse(str);
        return parse;
    }

    public static final boolean hasErrorCode(@NonNull ApiError apiError) {
        Integer code = apiError.getCode();
        // An error without a code never matches.
        if (code != null) {
            return isAuthOrUnavailableCode(code.intValue());
        }
        return false;
    }

    @NonNull
    public static final SpannableString underlineSpan(@NonNull SpannableString spannableString) {
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either end isn't
        // underlined; the span covers the whole current text.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 33);
        return spannableString;
    }

    public static final boolean isAuthOrUnavailableError(@NonNull Throwable th) {
        // Only PWAPIException is examined: it matches when its own HTTP code is 401 or 503, or
        // when any ApiError in its list, as checkResponse fills it, carries one of those codes.
        if (th instanceof PWAPIException) {
            PWAPIException pWAPIException = (PWAPIException) th;
            if (isAuthOrUnavailableCode(pWAPIException.getCode()) || hasErrorItem(pWAPIException.getErrors())) {
                return true;
            }
        }
        return false;
    }

    public static final void underlineText(@NonNull TextView textView) {
        // The text is flattened to a plain string first, so spans it already had are dropped
        // before the underline is added.
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        underlineSpan(spannableString);
        textView.setText(spannableString);
    }

    public static final boolean hasErrorItem(@Nullable ArrayList<ApiError> arrayList) {
        Object found = null;
        // A null list or one without a matching item gives false; the loop stops at the first
        // match.
        if (arrayList != null) {
            Iterator<ApiError> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ApiError next = it.next();
                if (hasErrorCode(next)) {
                    found = next;
                    break;
                }
            }
        }
        return found != null;
    }

    public static final void setPaddingPx(@NonNull View view, @Px int left, @Px int top, @Px int right, @Px int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static final boolean shouldRetry(@NonNull Response response) {
        // True for 401 and 503 and for no other code.
        return response.code() == 401 || response.code() == 503 || isAuthOrUnavailableCode(response.code());
    }

    public static void setPaddingPx$default(View view, int left, int top, int right, int bottom, int mask, Object obj) {
        // Bits 1, 2, 4 and 8 keep the current left, top, right and bottom padding; e.g. mask 5
        // keeps left and right and sets only top and bottom.
        if ((mask & 1) != 0) {
            left = view.getPaddingLeft();
        }
        if ((mask & 2) != 0) {
            top = view.getPaddingTop();
        }
        if ((mask & 4) != 0) {
            right = view.getPaddingRight();
        }
        if ((mask & 8) != 0) {
            bottom = view.getPaddingBottom();
        }
        setPaddingPx(view, left, top, right, bottom);
    }

    public static final void copyToClipboard(@NonNull String str, @Nullable Context context, boolean showToast) {
        PWApplication.class.getSimpleName();
        String message = "copyToClipboard text=" + str + " context=" + context;
        // Without a context or a clipboard service the method returns before copying, so neither
        // the toast nor the clear is scheduled.
        if (context == null) {
            return;
        }
        Object systemService = context.getSystemService("clipboard");
        ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        if (clipboardManager == null) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", str));
        if (showToast) {
            // Toast must be created on a thread with a looper, so showing it is handed to
            // AppThreads.runOnMainLooper.
            AppThreads.INSTANCE.runOnMainLooper(context, new Runnable() {
                @Override
                public final void run() {
                    ExtensionsKt.showCopiedToast(context);
                }
            });
        }
        PWClearClipboardManager.Companion companion = PWClearClipboardManager.Companion;
        // The clear is scheduled with the SHA-256 hex of the text rather than the text itself, and
        // it is scheduled whether or not a toast is shown.
        String hash = sha256(str);
        companion.scheduleClear(hash);
    }

    public static void copyToClipboard$default(String str, Context context, boolean showToast, int mask, Object obj) {
        // Bit 2 stands for showToast, which defaults to true.
        if ((mask & 2) != 0) {
            showToast = true;
        }
        copyToClipboard(str, context, showToast);
    }

    @NonNull
    public static final String urlEncode(@NonNull String str) {
        try {
            // Form encoding: spaces become "+" and other unsafe characters become %XX of their
            // UTF-8 bytes; the checked exception is rethrown unchecked through sneakyThrow.
            String encode = URLEncoder.encode(str, Charsets.UTF_8.name());
            return encode;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void showCopiedToast(Context context) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.COPIED_SUCCESSFULLY)), 1).show();
    }

    /** Copies an object by serializing and deserializing it. */
    @NonNull
    public static final <T> T deepCopy(@NonNull T item) {
        try {
            // Every object in the graph must be Serializable, else NotSerializableException is
            // rethrown unchecked; closing the output stream before reading flushes all buffered
            // bytes into the array.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(item);
            objectOutputStream.close();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            Object readObject = new ObjectInputStream(byteArrayInputStream).readObject();
            return (T) readObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @NonNull
    public static final String repeatChar(char c, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less gives an empty string.
        for (int index = 0; index < count; index++) {
            sb.append(c);
        }
        String result = sb.toString();
        return result;
    }

    @NonNull
    public static final byte[] base64Decode(@NonNull String str) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        // Flag 2 is Base64.NO_WRAP; malformed input makes Base64.decode throw
        // IllegalArgumentException.
        byte[] decode = Base64.decode(bytes, 2);
        return decode;
    }

    @ColorInt
    public static final int parseColor(@NonNull String str) {
        // Color.parseColor throws IllegalArgumentException for a string that is neither a #RRGGBB
        // or #AARRGGBB value nor a known color name.
        return Color.parseColor(str);
    }

    @NonNull
    public static final Spanned fromHtml(@NonNull String str) {
        Spanned fromHtml;
        // API 24 added the flags overload; 0 is FROM_HTML_MODE_LEGACY, which matches the
        // one-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            fromHtml = Html.fromHtml(str, 0);
        } else {
            fromHtml = Html.fromHtml(str);
        }
        return fromHtml;
    }

    public static final void makeGrayscale(@NonNull ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 reduces each pixel to gray, and the new filter replaces any color filter
        // the view had.
        colorMatrix.setSaturation(0.0f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public static final boolean isSpecialError(@Nullable Throwable th) {
        // KSException is judged by its response's code and PWAPIException by its own code; either
        // matches on 2500 or 503, and null or any other type gives false.
        return (th instanceof KSException) && isSpecialErrorCode(((KSException) th).getResponse().getResponseCode()) || ((th instanceof PWAPIException) && isSpecialErrorCode(((PWAPIException) th).getCode()));
    }

    @NonNull
    public static final SpannableString highlightMatches(@NonNull SpannableString spannableString, @ColorInt @Nullable Integer num) {
        // Each match of the email pattern gets its own color span, using the application's
        // accent_main color when num is null; the same spannable is changed and returned.
        Matcher matcher = AppConstants.INSTANCE.getEmailMatchPattern().matcher(spannableString);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(num != null ? num.intValue() : ContextCompat.getColor(PWApplication.Companion.getInstance(), R.color.accent_main)), matcher.start(), matcher.end(), 33);
        }
        return spannableString;
    }

    public static SpannableString highlightMatches$default(SpannableString spannableString, Integer num, int mask, Object obj) {
        // Bit 1 makes the color null, so matches take accent_main.
        if ((mask & 1) != 0) {
            num = null;
        }
        highlightMatches(spannableString, num);
        return spannableString;
    }

    @NonNull
    public static final DateFormat dateFormatWithGmt(@NonNull DateFormat dateFormat) {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return dateFormat;
    }

    public static final boolean isAuthOrUnavailableCode(int code) {
        // Shared by shouldRetry, hasErrorCode and isAuthOrUnavailableError.
        return code == 401 || code == 503;
    }

    public static final boolean isSpecialErrorCode(int code) {
        return code == 2500 || code == 503;
    }

    /**
     * Each set bit of mask (1 left, 2 top, 4 right, 8 bottom) keeps the view's current margin on
     * that side, as setPaddingPx$default does for padding. The layout params must be margin ones.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom, int mask, Object obj) {
        // The params object is changed in place and then set again, which makes the view request a
        // new layout with the new margins; e.g. mask 10 keeps top and bottom.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if ((mask & 1) != 0) {
            left = params.leftMargin;
        }
        if ((mask & 2) != 0) {
            top = params.topMargin;
        }
        if ((mask & 4) != 0) {
            right = params.rightMargin;
        }
        if ((mask & 8) != 0) {
            bottom = params.bottomMargin;
        }
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    // Other names Java callers use for the functions above. Each one only delegates.

    public static void setViewMargins(View view, int left, int top, int right, int bottom, int mask, Object obj) {
        setMargins(view, left, top, right, bottom, mask, obj);
    }

    public static void updatePadding$default(View view, int left, int top, int right, int bottom, int mask, Object obj) {
        setPaddingPx$default(view, left, top, right, bottom, mask, obj);
    }

    public static Calendar toCalendar(long millis, boolean useGmt, int mask, Object obj) {
        // Both toCalendar forms take a mask and forward to calendarFromMillis$default, so bit 1
        // resets useGmt to false.
        return calendarFromMillis$default(millis, useGmt, mask, obj);
    }

    public static Calendar toCalendar$default(long millis, boolean useGmt, int mask, Object obj) {
        return calendarFromMillis$default(millis, useGmt, mask, obj);
    }

    public static String toDateString(Calendar calendar, boolean useGmt, int mask, Object obj) {
        // Here bit 1 of mask makes useGmt default to true.
        return formatDate$default(calendar, useGmt, mask, obj);
    }

    public static void copyText(String str, Context context, boolean showToast, int mask, Object obj) {
        copyToClipboard$default(str, context, showToast, mask, obj);
    }

    public static SpannableString applyStyle$default(SpannableString spannableString, Integer num, int mask, Object obj) {
        return highlightMatches$default(spannableString, num, mask, obj);
    }

    @NonNull
    public static final <T> ArrayList<T> toArrayList(@NonNull List<? extends T> list) {
        return listToArrayList(list);
    }

    @NonNull
    public static final <T> Optional<T> toOptional(T item) {
        return wrapValue(item);
    }

    public static String toJson(Object obj, boolean serializeNulls, int mask, Object obj2) {
        // This overload takes the mask form, unlike toJson(Object, boolean).
        return toJson$default(obj, serializeNulls, mask, obj2);
    }

    @NonNull
    public static final String toJsonString(@NonNull Object obj, boolean serializeNulls) {
        return toJson(obj, serializeNulls);
    }

    @NonNull
    public static final String sha12(@NonNull String str) {
        return sha1(str);
    }

    @NonNull
    public static final ColorStateList toColorStateList(@ColorInt int color) {
        return colorStateList(color);
    }

    @ColorInt
    public static final int getTagColor(@NonNull String str) {
        return nameToColor(str);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased T is never checked at run time, so any Throwable, checked or not,
        // leaves unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(th) so the compiler sees that path end.
        throw (T) thrown;
    }
}
