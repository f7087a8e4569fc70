/*
 * Builds the invite list from the device contacts provider. Each contact reporting phone numbers
 * gets its own phone query, and every phone row becomes a bean filled partly through InviteFriends
 * helpers for the photo and number format. Cursors are closed as each loop ends, and the loading
 * dialog is dismissed last, so it stays up until the whole address book has been read.
 */
package com.dratavik.hhmusic.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dratavik.hhmusic.bean.LianxirenBean;

/**
 * Reads all contacts and adds one LianxirenBean per phone number to activity.contacts, then
 * dismisses the loading dialog.
 */
class ContactsLoader implements Runnable {
    final InviteFriends activity;

    ContactsLoader(InviteFriends invitefriends) {
        activity = invitefriends;
    }

    @Override
    public void run() {
        final ContentResolver resolver = activity.getContentResolver();
        // Every contact row is read here; contacts without numbers are filtered row by row below
        // rather than by the query.
        final Cursor contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        final int idIndex = contactsCursor.getColumnIndex(ContactsContract.Contacts._ID);
        final int displayNameIndex = contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        while (contactsCursor.moveToNext()) {
            final String contactId = contactsCursor.getString(idIndex);
            final String displayName = contactsCursor.getString(displayNameIndex);
            int hasPhoneNumber = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (hasPhoneNumber > 0) {
                // The selection is built by concatenating the contact id, and one phone query runs
                // per qualifying contact, so a contact with two numbers becomes two beans sharing
                // one display name.
                Cursor phoneCursor = activity.getContentResolver().query(
                        Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + "=" + contactId, null, null);
                while (phoneCursor.moveToNext()) {
                    final LianxirenBean lianxiren = new LianxirenBean();
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                    // The photo loader receives the phone cursor positioned on the current row.
                    Bitmap headimage = activity.loadContactPhoto(phoneCursor);
                    lianxiren.setHeadimage(headimage);
                    lianxiren.setPhonename(displayName);
                    lianxiren.setPhonenumber(InviteFriends.normalizePhone(phoneNumber));
                    activity.contacts.add(lianxiren);

                }
                // Each phone cursor is closed before the next contact is read.
                phoneCursor.close();
            }
        }
        contactsCursor.close();
        // Reached only after the outer cursor closes, once every bean is already in
        // activity.contacts.
        activity.contactsLoadingDialog.dismiss();
    }

}
