/*
 * Turns the fields captured from an Android autofill save request into a new vault record, or into
 * null when the fields look like neither a login nor a card. parseVaultRecord picks the record
 * kind, calls createLoginRecord or createCardRecord, and then tags the result with the label,
 * package name and signing hashes of the app that made the request. Both builders fill the
 * payload's components map by taking the first field whose hint contains a given word, ignoring
 * case. Card expiry is stored as a string of seconds, read from a single expiration-date field
 * when it yields a number, and otherwise built from separate month and year fields.
 */
package app.autofill;

import android.content.Context;
import android.os.Build;
import android.service.autofill.SaveRequest;
import android.view.autofill.AutofillValue;

import androidx.annotation.RequiresApi;

import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.autofill.AutofillFieldInfo;

import app.keychain.model.PWAutofillAndroidAppInfo;
import app.keychain.model.Payload;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.util.AppConstants;
import app.util.ExtensionsKt;
import app.util.PackageHelper;
import app.util.VaultDataRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Optional;

import kotlin.text.StringsKt;

@RequiresApi(Build.VERSION_CODES.O)
public final class SaveRequestParser {
    public final String tag = SaveRequestParser.class.getSimpleName();
    /**
     * Repository that both builders ask for the category and record type of the record they
     * create.
     */
    public final VaultDataRepository formJsonUtil;

    public SaveRequestParser(VaultDataRepository formJsonUtil) {
        this.formJsonUtil = formJsonUtil;
    }

    public final VaultRecord parseVaultRecord(SaveRequest request, ArrayList<AutofillFieldInfo> fields) {
        VaultRecord vaultRecord = null;

        // The password test runs first, so a form holding both a password field and a card-number
        // field becomes a login record.
        if (fields.stream().anyMatch(t -> StringsKt.contains(t.getAutofillHint(), "password", true))) {
            vaultRecord = createLoginRecord(fields);
        } else if (fields.stream().anyMatch(t -> StringsKt.contains(t.getAutofillHint(), "creditCardNumber", true))) {
            vaultRecord = createCardRecord(fields);
        }

        if (vaultRecord != null) {
            // Only the first fill context is read, so the title and signing hashes always describe
            // the app behind that structure's activity.
            String packageName = request.getFillContexts().get(0).getStructure().getActivityComponent().getPackageName();

            PackageHelper packageHelper = PackageHelper.INSTANCE;

            Context context = PWApplication.Companion.getInstance().getApplicationContext();
            String title = packageHelper.getAppLabel(context, packageName);
            vaultRecord.getPayload().getComponents().put("title", title);

            // Stores a JSON list with exactly one entry holding the app title, the package name
            // and the package's signing hashes as an ArrayList.
            vaultRecord.getPayload().getComponents().put("android_autofill_info", ExtensionsKt.toJson$default(kotlin.collections.CollectionsKt.arrayListOf(new PWAutofillAndroidAppInfo[]{new PWAutofillAndroidAppInfo(title, packageName, ExtensionsKt.listToArrayList(packageHelper.getSigningHashes(PWApplication.Companion.getInstance().getApplicationContext(), packageName)))}), false, 1, (Object) null));
        }
        String logMessage = "parse vaultRecord=" + vaultRecord;
        return vaultRecord;
    }

    public final VaultRecord createLoginRecord(ArrayList<AutofillFieldInfo> fields) {
        // A fresh record gets an empty first argument, a random UUID and the ACTIVE state; its
        // payload uses category 2 and record type 7 as returned by formJsonUtil.
        VaultRecord vaultRecord = new VaultRecord("", AppConstants.INSTANCE.createRandomUuid(), RecordState.ACTIVE, new Payload(formJsonUtil.getCategoryById(2), formJsonUtil.getRecordType(Integer.valueOf(7)), null, 4, null));

        // Each component lookup takes the first field whose hint contains the word, ignoring case,
        // and stores its text value as a string, or null when no field matches or the field has no
        // value.
        vaultRecord.getPayload().getComponents().put("username", fields.stream().filter(y -> StringsKt.contains(y.getAutofillHint(), "username", true)).findFirst().map(r -> {
            AutofillValue value = r.getAutofillValue();
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? textValue.toString() : null;
        }).orElse(null));

        vaultRecord.getPayload().getComponents().put("email", fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "emailAddress", true)).findFirst().map(u -> {
            AutofillValue value = u.getAutofillValue();
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? textValue.toString() : null;
        }).orElse(null));
        // When neither a username field nor its text was found, or the text is empty, a phone
        // field's text takes its place; with no phone field the entry is overwritten with null.
        if ((((CharSequence) vaultRecord.getPayload().getComponents().get("username")) == null || ((CharSequence) vaultRecord.getPayload().getComponents().get("username")).length() == 0)) {
            vaultRecord.getPayload().getComponents().put("username", fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "phone", true)).findFirst().map(u -> {
                AutofillValue value = u.getAutofillValue();
                CharSequence textValue = value != null ? value.getTextValue() : null;
                return textValue != null ? textValue.toString() : null;
            }).orElse(null));
        }
        // The first field whose hint contains "password" supplies the stored password; this is the
        // same match that chose the login path in parseVaultRecord.
        vaultRecord.getPayload().getComponents().put("password", fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "password", true)).findFirst().map(r -> {
            AutofillValue value = r.getAutofillValue();
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? textValue.toString() : null;
        }).orElse(null));
        return vaultRecord;
    }

    public final VaultRecord createCardRecord(ArrayList<AutofillFieldInfo> fields) {
        // Card records use category 1 and record type 5 from formJsonUtil, with the same empty
        // first argument, random UUID and ACTIVE state as login records.
        VaultRecord vaultRecord = new VaultRecord("", AppConstants.INSTANCE.createRandomUuid(), RecordState.ACTIVE, new Payload(formJsonUtil.getCategoryById(1), formJsonUtil.getRecordType(Integer.valueOf(5)), null, 4, null));

        vaultRecord.getPayload().getComponents().put("card_number", fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "creditCardNumber", true)).findFirst().map(t -> {
            AutofillValue value = t.getAutofillValue();
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? textValue.toString() : null;
        }).orElse(null));

        // A date-typed value is converted from milliseconds to seconds, and a text value is
        // converted from its string. Any other value type leaves this null.
        Optional<AutofillFieldInfo> optionalDateField = fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "creditCardExpirationDate", true)).findFirst();
        // A text value must parse as a whole long, so text such as "12/25" yields null and sends
        // control to the month and year fallback below.
        Long expirationDate = optionalDateField.map(s -> {
            AutofillValue value = s.getAutofillValue();
            if (value != null && value.isDate()) {
                return value.getDateValue() / 1000;
            }
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? StringsKt.toLongOrNull(textValue.toString()) : null;
        }).orElse(null);

        // Fallback path: the expiry becomes a calendar set to the first day of the chosen month,
        // with month and year read from their own fields when those exist.
        if (expirationDate == null) {
            Optional<AutofillFieldInfo> optionalMonthField = fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "creditCardExpirationMonth", true)).findFirst();
            Optional<AutofillFieldInfo> optionalYearField = fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "creditCardExpirationYear", true)).findFirst();

            // Month defaults to 1 when there is no month field or its value cannot be turned into
            // a number.
            int month = 1;
            if (optionalMonthField.isPresent()) {
                int fieldType = optionalMonthField.get().getAutofillType();
                // Type 4 is View.AUTOFILL_TYPE_DATE, but the value may still hold a date, a list
                // choice or text; each branch yields a long that is then turned into a Calendar.
                if (fieldType == 4) {
                    month = optionalMonthField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        if (value != null && value.isDate()) {
                            return value.getDateValue();
                        } else if (value != null && value.isList()) {
                            int option = value.getListValue();
                            String[] options = s.getAutofillOptions();
                            Long l = options != null && options[option] != null ? StringsKt.toLongOrNull(options[option]) : null;
                            // An option that does not parse as a long yields 1 instead of null.
                            return l != null ? l.longValue() : 1;
                        } else {
                            CharSequence textValue = value != null ? value.getTextValue() : null;
                            return textValue != null ? StringsKt.toLongOrNull(textValue.toString()) : null;
                        }
                    }).map(longValue -> {
                        // The month is read back from the calendar made from the long;
                        // Calendar.MONTH counts from 0, hence the +1.
                        Calendar dateCalendar = ExtensionsKt.toCalendar$default(longValue, false, 1, null);
                        return dateCalendar.get(Calendar.MONTH) + 1;
                    }).orElse(1);
                } else if (fieldType == 3) {
                    // Type 3 is View.AUTOFILL_TYPE_LIST: the selected index picks an option string
                    // parsed as an int, e.g. options "01".."12" with index 2 gives "03", which
                    // becomes 3; a missing value uses index 0.
                    month = optionalMonthField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        int listValue = value != null ? value.getListValue() : 0;
                        String[] options = s.getAutofillOptions();
                        return options != null && options[listValue] != null ? StringsKt.toIntOrNull(options[listValue]) : null;
                    }).orElse(1);
                } else {
                    // Any other type parses the text as an int, e.g. "7" gives 7; text that is not
                    // a number maps to null and orElse gives 1.
                    month = optionalMonthField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        CharSequence textValue = value != null ? value.getTextValue() : null;
                        return textValue != null ? StringsKt.toIntOrNull(textValue.toString()) : null;
                    }).orElse(1);
                }
            }

            // -1 marks an unknown year; in that case the calendar keeps its current year.
            int year = -1;
            if (optionalYearField.isPresent()) {
                int fieldType = optionalYearField.get().getAutofillType();
                if (fieldType == 4) {
                    year = optionalYearField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        if (value != null && value.isDate()) {
                            return value.getDateValue();
                        } else if (value != null && value.isList()) {
                            int listValue = value.getListValue();
                            // A negative list index means nothing is selected, so it maps straight
                            // to -1.
                            if (listValue < 0) {
                                return (long) -1;
                            }
                            String[] options = s.getAutofillOptions();
                            Long l = options != null && options[listValue] != null ? StringsKt.toLongOrNull(options[listValue]) : null;
                            return l != null ? l.longValue() : -1;
                        } else {
                            CharSequence textValue = value != null ? value.getTextValue() : null;
                            return textValue != null ? StringsKt.toLongOrNull(textValue.toString()) : null;
                        }
                    }).map(longValue -> {
                        Calendar dateCalendar = ExtensionsKt.toCalendar$default(longValue, false, 1, null);
                        return dateCalendar.get(Calendar.YEAR);
                    }).orElse(-1);
                } else if (fieldType == 3) {
                    // List-typed year fields pick the selected option and parse it as an int,
                    // falling back to -1 when it does not parse.
                    year = optionalYearField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        int listValue = value != null ? value.getListValue() : 0;
                        String[] options = s.getAutofillOptions();
                        return options != null && options[listValue] != null ? StringsKt.toIntOrNull(options[listValue]) : null;
                    }).orElse(-1);
                } else {
                    // Other year field types parse their text as an int, with -1 when parsing
                    // fails.
                    year = optionalYearField.map(s -> {
                        AutofillValue value = s.getAutofillValue();
                        CharSequence textValue = value != null ? value.getTextValue() : null;
                        return textValue != null ? StringsKt.toIntOrNull(textValue.toString()) : null;
                    }).orElse(-1);
                }
            }
            // Starts from the current time and passes it through calendarWithGmt and truncateToDay
            // before the day and month are set.
            Calendar calendar = Calendar.getInstance();
            ExtensionsKt.calendarWithGmt(calendar);
            ExtensionsKt.truncateToDay(calendar);
            // Field 5 is Calendar.DAY_OF_MONTH and field 2 is Calendar.MONTH; setting the day to 1
            // first keeps a short target month from rolling over into the next one.
            calendar.set(5, 1);
            // Field values count from 1, Calendar months from 0, so month 3 is set as 2.
            calendar.set(2, month - 1);
            if (year != -1) {
                // A two-digit year gets the current century added: year/100*100 drops the last two
                // digits, so with a current year of 2130 the base is 2100 and 7 becomes 2107.
                if (year >= 0 && year < 100) {
                    year += calendar.get(1) / 100 * 100;
                }
                // Field 1 is Calendar.YEAR.
                calendar.set(1, year);
            }

            // Stored as whole seconds since the epoch, the same unit the date-field path produces
            // by dividing milliseconds by 1000.
            vaultRecord.getPayload().getComponents().put("expiration_date", String.valueOf(calendar.getTimeInMillis() / 1000));
        } else {
            // A number read from the expiration-date field is stored as is, with no month or year
            // fallback.
            vaultRecord.getPayload().getComponents().put("expiration_date", expirationDate.toString());
        }

        // The first field whose hint contains "creditCardSecurityCode" supplies the security code
        // as text, or null.
        vaultRecord.getPayload().getComponents().put("security_code", fields.stream().filter(t -> StringsKt.contains(t.getAutofillHint(), "creditCardSecurityCode", true)).findFirst().map(t -> {
            AutofillValue value = t.getAutofillValue();
            CharSequence textValue = value != null ? value.getTextValue() : null;
            return textValue != null ? textValue.toString() : null;
        }).orElse(null));
        return vaultRecord;
    }
}
