/*
 * Reads every phone-number row from the contacts provider into a list cached in a static field,
 * and loads a contact's photo by the contact id kept with each entry.
 */
package com.weltaria.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class AppContatsUtil {

    /**
     * Returned by reference; a non-empty list is never refreshed, while an empty one is rebuilt on
     * the next call.
     */
    private static ArrayList<ContatsBean> datas;


    public static ArrayList<ContatsBean> getAllContacts(Context context) {
        if (datas != null && !datas.isEmpty()) {
            return datas;
        }

        datas = new ArrayList<ContatsBean>();

        try {
            ContentResolver cr = context.getContentResolver();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };
            // The query yields one row per phone number, so a contact with two numbers gives two
            // entries with the same name and id.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    String name = phones.getString(0);
                    String num = phones.getString(1);
                    String contactId = phones.getString(2);

                    ContatsBean contact = new ContatsBean();
                    if (!TextUtils.isEmpty(name)) {
                        // All spaces are removed, so "a b" becomes "ab"; the same holds for the
                        // number below.
                        contact.name = name.replaceAll(" ", "");
                    }
                    if (!TextUtils.isEmpty(num)) {
                        contact.num = num.replaceAll(" ", "");
                    }
                    // Holds the contact id, which getBitmap appends to Contacts.CONTENT_URI to
                    // find the photo.
                    contact.iconId = contactId;
                    datas.add(contact);
                }
                phones.close();
            }
        } catch (Exception e) {
            // On failure the rows read so far stay in the cached list.
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Returns null when the lookup or decoding throws.
     */
    public static Bitmap getBitmap(Context activity, String ContactsId) {
        try {
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = Uri.withAppendedPath(Contacts.CONTENT_URI, ContactsId);
            InputStream is = Contacts.openContactPhotoInputStream(resolver, uri);
            Bitmap bm = BitmapFactory.decodeStream(is);
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
