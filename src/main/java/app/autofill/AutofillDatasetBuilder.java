/*
 * Turns vault records into Android autofill datasets for the fields found on a screen and returns
 * them ranked for display. buildFillResponse picks a builder per record by its record type id:
 * buildLoginDataset, buildEmailAccountDataset or buildCreditCardDataset. Each builder walks the
 * same field list, maps each field's autofill hint to one of the record's named components and
 * adds a value with a popup row showing the record title. Records yielding no dataset are dropped,
 * and the rest are sorted so records linked to the requesting app come first, then alphabetically
 * by title.
 */
package app.autofill;

import android.app.assist.AssistStructure;
import android.os.Build;
import android.service.autofill.Dataset;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.dordezo.passwarden.BuildConfig;
import com.dordezo.passwarden.repository.autofill.AutofillFieldInfo;

import i.h.c.h.h9.field.VaultItemType;
import app.keychain.model.AutofillDatasetInfo;
import app.keychain.model.PWAutofillAndroidAppInfo;
import app.keychain.model.VaultRecord;
import app.util.ExtensionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@RequiresApi(Build.VERSION_CODES.O)
public final class AutofillDatasetBuilder {
	/**
	 * Shared singleton with no mutable fields; buildFillResponse calls the per-type builders
	 * through it.
	 */
	public static final AutofillDatasetBuilder instance = new AutofillDatasetBuilder();
	public static final String logTag = instance.getClass().getSimpleName();
	
	// region Build Dataset
	public final Dataset buildLoginDataset(ArrayList<AutofillFieldInfo> fieldsInfo, VaultRecord vaultRecord) {
		// One Dataset per record: every field that resolves to a non-empty value adds an entry,
		// and all entries share the record's title in their popup.
		Dataset.Builder datasetBuilder = new Dataset.Builder();
		for (Iterator<AutofillFieldInfo> iterator = fieldsInfo.iterator(); iterator.hasNext(); ) {
			AutofillFieldInfo autofillFieldInfo = iterator.next();
			AutofillId autofillId = autofillFieldInfo.getAutofillId();
			// Fields without an AutofillId cannot receive a value, so they are skipped.
			if (autofillId == null) {
				continue;
			}
			String value = null;
			// Hints are compared ignoring case; a hint matching none of the four branches leaves
			// value null, so that field gets no entry.
			if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_USERNAME, true)) {
				// Username fields prefer the "username" component and fall back to "email" when it
				// is missing or empty.
				value = vaultRecord.getPayload().getComponents().get("username");
				if (value == null || value.length() == 0) {
					value = vaultRecord.getPayload().getComponents().get("email");
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_EMAIL_ADDRESS, true)) {
				// Email fields use the reverse order: "email" first, then "username".
				value = vaultRecord.getPayload().getComponents().get("email");
				if (value == null || value.length() == 0) {
					value = vaultRecord.getPayload().getComponents().get("username");
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_PHONE, true)) {
				// Phone fields reuse the username-then-email order; no separate phone component is
				// read.
				value = vaultRecord.getPayload().getComponents().get("username");
				if (value == null || value.length() == 0) {
					value = vaultRecord.getPayload().getComponents().get("email");
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_PASSWORD, true)) {
				value = vaultRecord.getPayload().getComponents().get("password");
			}
			Intrinsics.checkNotNullExpressionValue(logTag, "LOG_TAG");
			StringBuilder sb = new StringBuilder();
			sb.append("buildFillResponse buildLoginRecord getVaultRecords displayValue=");
			sb.append(vaultRecord.getTitle());
			sb.append(" hint=");
			sb.append(autofillFieldInfo.getAutofillHint());
			sb.append(" value=");
			sb.append(value);
			boolean isValidValue = true;
			// An empty string counts as missing, so a blank component never overwrites what the
			// user typed.
			if (value == null || value.length() == 0) {
				isValidValue = false;
			}
			if (isValidValue) {
				// The icon id 7 is the same id that routes a record to this builder in
				// buildFillResponse.
				RemoteViews presentation = RemoteViewsFactory.instance.createPopupView(BuildConfig.APPLICATION_ID, vaultRecord.getTitle(), VaultItemType.companion.getSmallIconRes(7));
				datasetBuilder.setValue(autofillId, AutofillValue.forText(value), presentation);
			}
		}
		// build() throws when no value was set, so a null result tells buildFillResponse to drop
		// this record.
		try {
			return datasetBuilder.build();
		} catch (Exception ignored) {
			return null;
		}
	}
	
	/**
	 * Same flow as buildLoginDataset, but username, email and phone hints all read only the
	 * "username" component, with no fallback to "email".
	 */
	public final Dataset buildEmailAccountDataset(ArrayList<AutofillFieldInfo> fieldsInfo, VaultRecord vaultRecord) {
		Dataset.Builder datasetBuilder = new Dataset.Builder();
		for (Iterator<AutofillFieldInfo> iterator = fieldsInfo.iterator(); iterator.hasNext(); ) {
			AutofillFieldInfo autofillFieldInfo = iterator.next();
			AutofillId autofillId = autofillFieldInfo.getAutofillId();
			if (autofillId == null) {
				continue;
			}
			String value = null;
			if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_USERNAME, true)) {
				value = vaultRecord.getPayload().getComponents().get("username");
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_EMAIL_ADDRESS, true)) {
				value = vaultRecord.getPayload().getComponents().get("username");
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_PHONE, true)) {
				value = vaultRecord.getPayload().getComponents().get("username");
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_PASSWORD, true)) {
				value = vaultRecord.getPayload().getComponents().get("password");
			}
			Intrinsics.checkNotNullExpressionValue(logTag, "LOG_TAG");
			StringBuilder sb = new StringBuilder();
			sb.append("buildFillResponse buildEmailAccountRecord getVaultRecords displayValue=");
			sb.append(vaultRecord.getTitle());
			sb.append(" hint=");
			sb.append(autofillFieldInfo.getAutofillHint());
			sb.append(" value=");
			sb.append(value);
			boolean isValidValue = true;
			if (value == null || value.length() == 0) {
				isValidValue = false;
			}
			if (isValidValue) {
				RemoteViews presentation = RemoteViewsFactory.instance.createPopupView(BuildConfig.APPLICATION_ID, vaultRecord.getTitle(), VaultItemType.companion.getSmallIconRes(9));
				datasetBuilder.setValue(autofillId, AutofillValue.forText(value), presentation);
			}
		}
		try {
			return datasetBuilder.build();
		} catch (Exception ignored) {
			return null;
		}
	}
	
	/**
	 * Here value may end up a String, a Long or an Integer, and the AutofillValue kind chosen at
	 * the end depends on both that type and the field's autofill type.
	 */
	public final Dataset buildCreditCardDataset(ArrayList<AutofillFieldInfo> fieldsInfo, VaultRecord vaultRecord) {
		Dataset.Builder datasetBuilder = new Dataset.Builder();
		for (AutofillFieldInfo autofillFieldInfo : fieldsInfo) {
			AutofillId autofillId = autofillFieldInfo.getAutofillId();
			if (autofillId == null) {
				continue;
			}
			Object value = null;
			if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_CREDIT_CARD_NUMBER, true)) {
				value = vaultRecord.getPayload().getComponents().get("card_number");
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE, true)) {
				// A stored expiration that is not a plain number makes Long.parseLong throw, and
				// nothing in this method catches it.
				String str = vaultRecord.getPayload().getComponents().get("expiration_date");
				// stored in seconds, autofill dates are in milliseconds
				Long expirationDate = str != null ? Long.parseLong(str) * 1000 : null;
				// Date-typed fields take the raw millisecond timestamp; other fields get the
				// calendar rendered as a string by toDateString.
				if (autofillFieldInfo.getAutofillType() == View.AUTOFILL_TYPE_DATE) {
					value = expirationDate;
				} else if (expirationDate != null) {
					Calendar calendar = ExtensionsKt.toCalendar(expirationDate, false, 1, null);
					if (calendar != null) {
						value = ExtensionsKt.toDateString(calendar, false, 1, null);
					}
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH, true)) {
				String str = vaultRecord.getPayload().getComponents().get("expiration_date");
				Long expirationDate = str != null ? Long.parseLong(str) * 1000 : null;
				if (expirationDate != null) {
					Calendar calendar = ExtensionsKt.toCalendar(expirationDate, false, 1, null);
					// List fields, such as dropdowns, need the index of the matching option, not
					// its text. With options "01".."12" and a March expiry, monthInt is 2 + 1 = 3,
					// toIntOrNull("03") is 3, so value becomes index 2.
					if (autofillFieldInfo.getAutofillType() == View.AUTOFILL_TYPE_LIST) {
						int month = calendar.get(Calendar.MONTH);
						int monthInt = month + 1;
						if (autofillFieldInfo.getAutofillOptions() != null) {
							for (int i = 0; i < autofillFieldInfo.getAutofillOptions().length; i++) {
								Integer intOrNull = StringsKt.toIntOrNull(autofillFieldInfo.getAutofillOptions()[i]);
								if (intOrNull != null && intOrNull == monthInt) {
									value = i;
									break;
								}
							}
						}
					} else if (autofillFieldInfo.getAutofillType() == View.AUTOFILL_TYPE_DATE) {
						value = expirationDate;
					} else {
						// Plain text fields get a zero-padded month, e.g. March gives "03".
						String format = String.format("%02d", Arrays.copyOf(new Object[] { Integer.valueOf(calendar.get(Calendar.MONTH) + 1)}, 1));
						Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
						value = format;
					}
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR, true)) {
				String str = vaultRecord.getPayload().getComponents().get("expiration_date");
				Long expirationDate = str != null ? Long.parseLong(str) * 1000 : null;
				if (expirationDate != null) {
					Calendar calendar = ExtensionsKt.toCalendar(expirationDate, false, 1, null);
					if (autofillFieldInfo.getAutofillType() == View.AUTOFILL_TYPE_LIST) {
						// The first pass matches the four-digit year against options parsed as
						// integers.
						int year = calendar.get(Calendar.YEAR);
						if (autofillFieldInfo.getAutofillOptions() != null) {
							for (int i = 0; i < autofillFieldInfo.getAutofillOptions().length; i++) {
								Integer intOrNull = StringsKt.toIntOrNull(autofillFieldInfo.getAutofillOptions()[i]);
								if (intOrNull != null && intOrNull == year) {
									value = i;
									break;
								}
							}
							// fall back to two-digit years
							if (value == null) {
								// When the options are two-digit years, the first pass finds
								// nothing; the "yy" string is parsed to an int, which drops any
								// leading zero, so an option "07" (parsed to 7) still matches.
								String format = new SimpleDateFormat("yy", Locale.getDefault()).format(calendar.getTime());
								Intrinsics.checkNotNullExpressionValue(format, "SimpleDateFormat(\"yy\", L…()).format(calendar.time)");
								int shortYear = Integer.parseInt(format);
								for (int i = 0; i < autofillFieldInfo.getAutofillOptions().length; i++) {
									Integer intOrNull2 = StringsKt.toIntOrNull(autofillFieldInfo.getAutofillOptions()[i]);
									if (intOrNull2 != null && intOrNull2 == shortYear) {
										value = i;
										break;
									}
								}
							}
						}
					} else if (autofillFieldInfo.getAutofillType() == View.AUTOFILL_TYPE_DATE) {
						value = expirationDate;
					} else {
						// Text fields get the two-digit year string, not the full year.
						value = new SimpleDateFormat("yy", Locale.getDefault()).format(calendar.getTime());
					}
				}
			} else if (StringsKt.equals(autofillFieldInfo.getAutofillHint(), View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE, true)) {
				value = vaultRecord.getPayload().getComponents().get("security_code");
			}
			Intrinsics.checkNotNullExpressionValue(logTag, "LOG_TAG");
			StringBuilder sb = new StringBuilder();
			sb.append("buildFillResponse buildCreditCardRecord getVaultRecords hint=");
			sb.append(autofillFieldInfo.getAutofillHint());
			sb.append(" value=");
			sb.append(value);
			sb.append(" item.autofillType=");
			sb.append(autofillFieldInfo.getAutofillType());
			// Unmatched hints, a missing expiration or a list with no matching option all leave
			// value null, so the field is left out.
			if (value == null) {
				continue;
			}
			RemoteViews presentation = RemoteViewsFactory.instance.createPopupView(BuildConfig.APPLICATION_ID, vaultRecord.getTitle(), VaultItemType.companion.getSmallIconRes(5));
			int autofillType = autofillFieldInfo.getAutofillType();
			// In the month and year branches a list field only ever receives an option index,
			// which is what forList expects.
			if (autofillType == View.AUTOFILL_TYPE_LIST) {
				datasetBuilder.setValue(autofillId, AutofillValue.forList((Integer) value), presentation);
			} else if (autofillType != View.AUTOFILL_TYPE_DATE) {
				if (value instanceof Long) {
					datasetBuilder.setValue(autofillId, AutofillValue.forText(String.valueOf(((Number) value).longValue())), presentation);
				} else if (value instanceof Integer) {
					datasetBuilder.setValue(autofillId, AutofillValue.forText(String.valueOf(((Number) value).intValue())), presentation);
				} else {
					datasetBuilder.setValue(autofillId, AutofillValue.forText((String) value), presentation);
				}
			} else if (value instanceof Long) {
				datasetBuilder.setValue(autofillId, AutofillValue.forDate(((Number) value).longValue()), presentation);
			} else {
				datasetBuilder.setValue(autofillId, AutofillValue.forText((String) value), presentation);
			}
		}
		try {
			return datasetBuilder.build();
		} catch (Exception ignored) {
			return null;
		}
	}
	// endregion
	
	// region Public API
	public final List<Dataset> buildFillResponse(AssistStructure assistStructure, ArrayList<AutofillFieldInfo> loginRecordFields, List<VaultRecord> vaultRecords) {
		// These parameter checks run before the null structure test, so null field or record lists
		// fail even without a structure.
		Intrinsics.checkNotNullParameter(loginRecordFields, "fields");
		Intrinsics.checkNotNullParameter(vaultRecords, "records");
		ArrayList<AutofillDatasetInfo> datasetInfoList = new ArrayList<>();
		// With no assist structure there is no requesting package to rank by, so nothing is
		// offered.
		if (assistStructure == null) {
			return CollectionsKt.emptyList();
		}
		// The requesting app's package decides which records rank first in the comparator below.
		String assistStructurePackageName = assistStructure.getActivityComponent().getPackageName();
		Intrinsics.checkNotNullExpressionValue(assistStructurePackageName, "assistStructure.activityComponent.packageName");
		// An empty field list yields no datasets, and the sorted result is then empty.
		if (!loginRecordFields.isEmpty()) {
			for (VaultRecord vaultRecord : vaultRecords) {
				Intrinsics.checkNotNullExpressionValue(logTag, "LOG_TAG");
				StringBuilder sb = new StringBuilder();
				sb.append("buildFillResponse getVaultRecords record=");
				sb.append(vaultRecord.getRecordUuid());
				Dataset dataset;
				// The record type id selects the builder; any other id throws
				// IllegalArgumentException, which aborts the whole response instead of skipping
				// the record.
				switch (vaultRecord.getPayload().getRecordType().getId()) {
				case 7: {
					dataset = instance.buildLoginDataset(loginRecordFields, vaultRecord);
					break;
				}
				case 9: {
					dataset = instance.buildEmailAccountDataset(loginRecordFields, vaultRecord);
					break;
				}
				case 5: {
					dataset = instance.buildCreditCardDataset(loginRecordFields, vaultRecord);
					break;
				}
				default:
					throw new IllegalArgumentException("Unknown record type");
				}
				// A null dataset means no field received a value from this record.
				if (dataset != null) {
					String title = vaultRecord.getTitle();
					List<PWAutofillAndroidAppInfo> payloadAndroidAppList = vaultRecord.getPayload().getAutofillInfo();
					ArrayList<String> packageNames = null;
					// Package names come from the record's linked Android apps; a null app list
					// becomes an empty list, so the first sort key treats the record as unlinked.
					if (payloadAndroidAppList != null) {
						ArrayList<String> appPackageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(payloadAndroidAppList, 10));
						for (PWAutofillAndroidAppInfo appInfo : payloadAndroidAppList) {
							appPackageNames.add(appInfo.getPackageName());
						}
						packageNames = ExtensionsKt.toArrayList(appPackageNames);
					}
					if (packageNames == null) {
						packageNames = new ArrayList<>();
					}
					datasetInfoList.add(new AutofillDatasetInfo(dataset, title, packageNames));
				}
			}
		}
		Iterable<AutofillDatasetInfo> datasetInfos = datasetInfoList;
		// datasets linked to the requesting app come first, then by title
		Comparator<AutofillDatasetInfo> comparator = ComparisonsKt.compareBy(
			(Function1<AutofillDatasetInfo, Comparable<? extends Object>>)
				((AutofillDatasetInfo it) -> {
					Intrinsics.checkNotNullParameter(it, "item");
					Iterable appPackageNames = (Iterable) it.getPackageNames();
					String packageName = assistStructurePackageName;
					Object obj = null;
					for (Object element : appPackageNames) {
						if (Intrinsics.areEqual((String) element, packageName)) {
							obj = element;
							break;
						}
					}
					// Returns false when the record lists the requesting package; false sorts
					// before true, so linked records come first.
					return obj == null;
				}),
			(Function1<AutofillDatasetInfo, Comparable<? extends Object>>)
				((AutofillDatasetInfo it) -> {
					Intrinsics.checkNotNullParameter(it, "item");
					// Titles are compared lowercased in the default locale, so "alpha" and "Beta"
					// sort as a, b regardless of case.
					String lowerCase = it.getTitle().toLowerCase(Locale.getDefault());
					Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
					return lowerCase;
				})
		);
		// sortedWith is a stable sort, so records with equal keys keep their order in
		// vaultRecords.
		Iterable sortedList = CollectionsKt.sortedWith(datasetInfos, comparator);
		ArrayList datasets = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedList, 10));
		Iterator iterator = sortedList.iterator();
		while (iterator.hasNext()) {
			AutofillDatasetInfo autofillDatasetInfo = (AutofillDatasetInfo) iterator.next();
			// Only the datasets are returned; titles and package names serve only for ordering.
			datasets.add(autofillDatasetInfo.getDataset());
		}
		return (List) datasets;
	}
	// endregion
}
