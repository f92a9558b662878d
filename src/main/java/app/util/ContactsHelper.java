/*
 * Reads the e-mail addresses of a device contact through the application instance's content
 * resolver. getContactInfo resolves a contact URI to the _ID in its first row. getContactEmails
 * then queries the e-mail data rows for that id, and the resulting list is wrapped in a
 * ContactsHelperInfo.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dordezo.passwarden.app.PWApplication;

import java.util.ArrayList;

public final class ContactsHelper {
    public static final ContactsHelper INSTANCE = new ContactsHelper();

    public static final String logTag = INSTANCE.getClass().getSimpleName();

    /**
     * Requires contact permission
     */
    @SuppressLint("Recycle")
    public final ContactsHelperInfo getContactInfo(Uri uri) {
        // Stays null when the URI is null, when the query returns no cursor, or when the cursor
        // has no rows.
        ContactsHelperInfo contactInfo = null;

        if (uri != null) {
            Cursor cursor = PWApplication.Companion.requireInstance().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    ArrayList<String> emails = INSTANCE.getContactEmails(id);
                    contactInfo = new ContactsHelperInfo(emails);
                }

                cursor.close();
            }
        }

        String message = "getContactInfo result=" + contactInfo;

        return contactInfo;
    }

    public final ArrayList<String> getContactEmails(long contactId) {
        ArrayList<String> result = new ArrayList<String>();

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Email.DATA};
        ContentResolver cr = PWApplication.Companion.requireInstance().getContentResolver();
        // The id is a long, so the selection holds only digits. For example, id 42 gives
        // "CONTACT_ID column = 42", and no selection arguments are needed.
        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId;
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, null, null);

        if (cursor != null) {
            String countMessage = "getEmails count=" + cursor.getCount();

            while (cursor.moveToNext()) {
                String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                String emailMessage = "email = " + email;

                result.add(email);
            }

            cursor.close();
        }

        // Never null: with no cursor or no matching rows, the list is empty. Addresses keep the
        // cursor order, and duplicates are kept.
        return result;
    }
}
