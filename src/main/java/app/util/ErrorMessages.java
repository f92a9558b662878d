/*
 * Turns throwables into lists of messages for the user. getErrorMessages opens up each
 * CompositeException recursively and turns each PWAPIException's codes into text through
 * getErrorMessageByCode. It maps several specific exception types to fixed string resources, and
 * otherwise falls back to the throwable's own message. getErrorMessageByCode maps known numeric
 * codes to string resources. An unknown code is passed to logError and, only when fallback is
 * true, looked up through the SDK's localized response provider.
 */
package app.util;

import android.content.Context;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSDefaultLocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import account.api.model.ApiError;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;
import com.dordezo.passwarden.repository.exceptions.PWCantCreateNewRecord;
import com.dordezo.passwarden.repository.exceptions.PWIncorrectMasterPasswordException;
import com.dordezo.passwarden.repository.exceptions.PWIncorrectRecoveryKeyException;
import com.dordezo.passwarden.repository.exceptions.PWPasswordExistException;
import com.dordezo.passwarden.repository.exceptions.PWPermissionException;
import com.dordezo.passwarden.repository.exceptions.PWPurchaseException;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ErrorMessages {

    public final static ErrorMessages instance = new ErrorMessages();
    public final static String logTag = instance.getClass().getSimpleName();

    /**
     * An unknown code returns null when fallback is false, which lets the caller substitute its
     * own text.
     */
    public final String getErrorMessageByCode(int code, boolean fallback) {
        String message = null;
        switch (code) {
            // Codes 401 and 1002 share one message; every other listed code has its own resource.
            case 401:
            case 1002:
                message = ResourceStrings.INSTANCE.getStringById(R.string.AUTHORIZATION_ERROR);
                break;
            case 1009:
                message = ResourceStrings.INSTANCE.getStringById(R.string.MASTER_PASS_EXIST_ERROR);
                break;
            case 1005:
                message = ResourceStrings.INSTANCE.getStringById(R.string.INVALID_SESSION_ERROR);
                break;
            case 1007:
                message = ResourceStrings.INSTANCE.getStringById(R.string.MAIL_ATTEMPTS_EXCEED_ERROR);
                break;
            case 1000:
                message = ResourceStrings.INSTANCE.getStringById(R.string.ACCOUNT_EXPIRED_ERROR);
                break;
            case 1008:
                message = ResourceStrings.INSTANCE.getStringById(R.string.MAIL_SENDER_SERVICE_ERROR);
                break;
            case 1001:
                message = ResourceStrings.INSTANCE.getStringById(R.string.AUTH_API_SERVICE_ERROR);
                break;
            case 1014:
                message = ResourceStrings.INSTANCE.getStringById(R.string.PUSH_SENDER_SERVICE_ERROR);
                break;
            case 1003:
                message = ResourceStrings.INSTANCE.getStringById(R.string.CACHE_SERVICE_ERROR);
                break;
            case 1006:
                message = ResourceStrings.INSTANCE.getStringById(R.string.LOGGER_ERROR);
                break;
            case 1013:
                message = ResourceStrings.INSTANCE.getStringById(R.string.PURCHASE_ERROR);
                break;
            case 1011:
                message = ResourceStrings.INSTANCE.getStringById(R.string.PRIVATE_BRIDGE_ERROR);
                break;
            case 1012:
                message = ResourceStrings.INSTANCE.getStringById(R.string.PURCHASE_ALREADY_REFUNDED_ERROR);
                break;
            case 1017:
                message = ResourceStrings.INSTANCE.getStringById(R.string.VALIDATION_ERROR);
                break;
            case 1004:
                message = ResourceStrings.INSTANCE.getStringById(R.string.GDPR_ERROR);
                break;
            case 1018:
                message = ResourceStrings.INSTANCE.getStringById(R.string.BASE_ERROR);
                break;
            case 1021:
                message = ResourceStrings.INSTANCE.getStringById(R.string.UUID_ALREADY_TAKEN_ERROR);
                break;
            case 1016:
                message = ResourceStrings.INSTANCE.getStringById(R.string.UPDATE_ERROR);
                break;
            case 1010:
                message = ResourceStrings.INSTANCE.getStringById(R.string.PERMISSION_ERROR);
                break;
            case 1020:
                message = ResourceStrings.INSTANCE.getStringById(R.string.REVISIONS_CONFLICT_ERROR);
                break;
            case 1015:
                message = ResourceStrings.INSTANCE.getStringById(R.string.TRY_TO_EDIT_VAULT_CREATOR_ERROR);
                break;
            case 1019:
                message = ResourceStrings.INSTANCE.getStringById(R.string.MODEL_NOT_FOUND_ERROR);
                break;
            case 1022:
                message = ResourceStrings.INSTANCE.getStringById(R.string.INVITE_EXIST);
                break;
            default:
                // This branch needs the application instance to exist, because its context is
                // fetched before logging.
                PWApplication application = PWApplication.Companion.getInstance();
                Context context = application.getApplicationContext();
                logError(context, new IllegalArgumentException("Unknown PW error code (" + code + "). Try get text from SDK"), logTag);
                if (fallback) {
                    // With fallback set, the text comes from the SDK's localized response for a
                    // KSDefaultResponse built from the same code.
                    message = KSDefaultLocalizedResponseProvider.getInstance().getLocalizedResponse(new KSDefaultResponse(code)).getResponseMessage();
                }
                break;
        }
        return message;
    }

    public static final boolean logError(Context context, Exception exception, String tag) {
        return false;
    }

    // Uses a null tag when bit 4 of the mask is set.
    public static boolean logErrorDefault(Context context, Exception exception, String tag, int mask, Object marker) {
        return logError(context, exception, (mask & 4) != 0 ? null : tag);
    }

    /**
     * The type checks run in order: CompositeException, then PWAPIException, then the chain at the
     * end, and the first match decides the result. A null throwable matches none of them and
     * reaches getFallbackErrorMessages, where getMessage throws NullPointerException.
     */
    public static final List<String> getErrorMessages(Throwable exception) {
        if (exception instanceof CompositeException) {
            ArrayList<String> stringArr = new ArrayList<>();
            // Nested exceptions are expanded depth-first, and their messages are appended in the
            // order getExceptions returns them.
            for (Throwable item : ((CompositeException) exception).getExceptions()) {
                stringArr.addAll(ErrorMessages.getErrorMessages(item));
            }
            return stringArr;
        }
        if (exception instanceof PWAPIException) {
            PWAPIException pWAPIException = (PWAPIException) exception;
            Collection apiErrors = pWAPIException.getErrors();
            List<String> op2List;
            // When there are no per-error details, the exception's own code is looked up with the
            // SDK fallback on. A null result is replaced by VPNU_ERROR_UNKNOWN, so this branch
            // always returns exactly one entry.
            if (apiErrors == null || apiErrors.isEmpty()) {
                String errorMessage = ErrorMessages.instance.getErrorMessageByCode(pWAPIException.getCode(), true);
                op2List = CollectionsKt.arrayListOf(new String[]{errorMessage == null ?
                        ResourceStrings.INSTANCE.getStringById(R.string.VPNU_ERROR_UNKNOWN) : errorMessage});
            } else {
                Iterable<ApiError> errors = pWAPIException.getErrors();
                ArrayList<String> messages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(errors, 10));
                for (ApiError item : errors) {
                    // Lookups for individual errors turn the SDK fallback off so that the server's
                    // own message can be used instead. A null code becomes 0, which goes through
                    // the default branch and is logged. Example: an error with code 1009 and
                    // another with unknown code 9999 and message "x" give the
                    // MASTER_PASS_EXIST_ERROR text followed by "x".
                    String errorMessageByCode = ErrorMessages.instance.getErrorMessageByCode(item.getCode() != null ? item.getCode() : 0, false);
                    if (errorMessageByCode == null || errorMessageByCode.length() == 0) {
                        errorMessageByCode = item.getMessage();
                        if (errorMessageByCode == null) {
                            // When both the mapped text and the server message are missing, the
                            // code itself is shown, for example "Error 9999", or "Error null" when
                            // the code is null.
                            errorMessageByCode = "Error " + item.getCode();
                        }
                    }
                    messages.add(errorMessageByCode);
                }
                ArrayList<String> stringArr = new ArrayList<>();
                Iterator<String> it2 = messages.iterator();
                // An empty string survives to this point only when the server message was empty;
                // such entries are dropped, so the list can end up empty.
                while (it2.hasNext()) {
                    String obj = it2.next();
                    if (obj.length() > 0) {
                        stringArr.add(obj);
                    }
                }
                op2List = stringArr;
            }
            return op2List;
        }
        // Each remaining type maps to a one-element list, and an exception matching several of
        // these types gets the message of the earliest one. A PWPurchaseException without a
        // message gets GOOGLE_PLAY_SUBSCRIPTION_ERROR formatted with its code.
        return exception instanceof PWIncorrectMasterPasswordException ?
                CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.WRONG_PASSWORD)}) :
                exception instanceof PWIncorrectRecoveryKeyException ? CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.WRONG_RECOVERY_KEY_ERROR)}) :
                        exception instanceof PWPasswordExistException ? CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.NEW_PASSWORD_ALREADY_EXISTS)}) :
                                exception instanceof PWPermissionException ? CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.PERMISSION_ERROR)}) :
                                        exception instanceof PWCantCreateNewRecord ? CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.UPGRADE_MODAL_TEXT)}) :
                                                exception instanceof IOException ? CollectionsKt.arrayListOf(new String[]{ResourceStrings.INSTANCE.getStringById(R.string.CHECK_INTERNET_CONNECTION)}) :
                                                        exception instanceof PWPurchaseException ? CollectionsKt.arrayListOf(new String[]{exception.getMessage() == null ? ResourceStrings.INSTANCE.getStringById(R.string.GOOGLE_PLAY_SUBSCRIPTION_ERROR, Integer.valueOf(((PWPurchaseException) exception).getCode())) : exception.getMessage()}) : ErrorMessages.getFallbackErrorMessages(exception);
    }

    /**
     * The throwable's message is used, or "Unknown error " followed by the simple class name when
     * there is no message, for example "Unknown error IllegalStateException".
     */
    public static final List<String> getFallbackErrorMessages(Throwable exception) {
        return CollectionsKt.arrayListOf(new String[]{exception.getMessage() == null ? "Unknown error " + exception.getClass().getSimpleName() : exception.getMessage()});
    }
}
