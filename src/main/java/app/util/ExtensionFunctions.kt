/*
 * Default arguments differ between these functions. The calendar builders default useGmt to false;
 * formatDate and formatMonthYear default it to true; formatDateTime has no default, so each call
 * site must choose.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.ScrollView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar

// Kotlin forms of ExtensionsKt functions, so Kotlin code can call them as extensions or with
// default arguments. Each one only delegates.

fun <T> List<T>.toArrayList(): ArrayList<T> = ExtensionsKt.listToArrayList(this)

fun <T> Array<T>.arrayToArrayList(): ArrayList<T> = ExtensionsKt.arrayToArrayList(this)

/**
 * Works on a nullable receiver, so null can be wrapped too.
 */
fun <T : Any> T?.toOptional(): Optional<T> = ExtensionsKt.wrapValue<T>(this)

fun Long.calendarFromMillis(useGmt: Boolean = false): Calendar = ExtensionsKt.calendarFromMillis(this, useGmt)

/**
 * The Long extension above and this top-level function would both become a static
 * calendarFromMillis(long, boolean) in the same file class, so this one gets another JVM name.
 * Kotlin callers still use either form as written.
 */
@JvmName("calendarFromMillisOf")
fun calendarFromMillis(millis: Long, useGmt: Boolean = false): Calendar = ExtensionsKt.calendarFromMillis(millis, useGmt)

fun Calendar.calendarWithGmt(): Calendar = ExtensionsKt.calendarWithGmt(this)

fun Calendar.truncateToDay(): Calendar = ExtensionsKt.truncateToDay(this)

fun Calendar.formatDate(useGmt: Boolean = true): String = ExtensionsKt.formatDate(this, useGmt)

fun Calendar.formatMonthYear(useGmt: Boolean = true): String = ExtensionsKt.formatMonthYear(this, useGmt)

/**
 * Unlike formatDate and formatMonthYear, this one takes useGmt with no default.
 */
fun Calendar.formatDateTime(useGmt: Boolean): String = ExtensionsKt.formatDateTime(this, useGmt)

fun String.parseUri(): Uri = ExtensionsKt.parseUri(this)

fun Any.toJson(serializeNulls: Boolean = false): String = ExtensionsKt.toJson(this, serializeNulls)

fun Any.toJsonObject(): JsonObject = ExtensionsKt.toJsonObject(this)

fun Any.toJsonArray(): JsonArray = ExtensionsKt.toJsonArray(this)

fun <T : Any> T.deepCopy(): T = ExtensionsKt.deepCopy(this)

fun String.sha256(): String = ExtensionsKt.sha256(this)

fun ByteArray.toBase64(): String = ExtensionsKt.toBase64(this)

/**
 * The counterpart of toBase64, named fromBase64 here and calling base64Decode.
 */
fun String.fromBase64(): ByteArray = ExtensionsKt.base64Decode(this)

fun Int.colorStateList(): ColorStateList = ExtensionsKt.colorStateList(this)

/**
 * The same conversion as the colorStateList() function, as a property; Kotlin allows both on Int
 * under one name.
 */
val Int.colorStateList: ColorStateList
    get() = ExtensionsKt.colorStateList(this)

fun Throwable.isAuthOrUnavailableError(): Boolean = ExtensionsKt.isAuthOrUnavailableError(this)

/**
 * The arguments are passed in a different order than they are taken here, view before scrollView,
 * plus a fixed 0 as the third.
 */
fun scrollViewToView(scrollView: ScrollView, view: View) = ExtensionsKt.scrollViewToView(view, scrollView, 0)

fun copyToClipboard(text: String, context: Context?, showToast: Boolean = true) =
    ExtensionsKt.copyToClipboard(text, context, showToast)
