package com.lorvilio.foxcard.android.presenter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.utils.Util;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that builds per-language sort keys for a contact from its name and company.
 */
public class MyPresenter extends BasePresenter {

    /**
     * Creates a Contacts entity holding the sort keys for the name, the first name and
     * the company. The zht keys take the stroke count from the local Strokes database
     * when the character is found there; all other keys use the pinyin.
     */
    private static Contacts saveContacts(ContactsData data) {
        Contacts contacts = new Contacts();

        // One database handle serves all three stroke lookups below and is closed only after the
        // company block. An exception in any lookup skips that close. The path is "/data" prefixed
        // to the data directory, so it takes the form
        // /data/data/com.lorvilio.foxcard.android/databases/Strokes.sqlite.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase("/data"
                + Environment.getDataDirectory().getAbsolutePath()
                + "/com.lorvilio.foxcard.android/databases/Strokes.sqlite", null);

        /** Sort keys from the first character of last name + first name **/
        char[] lastFirstChars = (data.lastName + data.firstName).trim().toCharArray();
        // The name is read as last name then first name, and trim() drops only outer whitespace. A
        // name made up only of spaces therefore lands in the "#" branch. If either part is null,
        // Java string concatenation joins the text "null", so the key comes from 'n'.
        if (lastFirstChars.length > 0) {
            Log.i("", "array.length:" + lastFirstChars.length);
            Log.e("", "array[0]:" + lastFirstChars[0]);
            // LIKE with % on both sides matches any CHAR_ZH value that contains the character, not
            // only an exact match. Several rows can come back. Only the first row's CHAR_NUM is
            // used, so the row order decides the stroke key.
            String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
            List<String> strokes = new ArrayList<String>();
            // The character goes in as a bound argument, which keeps quotes out of the SQL text.
            // The LIKE wildcards % and _ are not escaped, though. A name starting with '_' or '%'
            // matches any row that has at least one character.
            Cursor cursor = database.rawQuery(query, new String[]{"%" + lastFirstChars[0] + "%"});
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // does not run and strokes stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                String logText = "stroke:" + strokeNum + " ;name:"
                        + cursor.getString(cursor.getColumnIndex("CHAR_ZH"));
                Log.e("msg", "string:" + logText);

                strokes.add(strokeNum);

                cursor.moveToNext();
            }

            // rawQuery has already returned a cursor that the loop used, so this null check never
            // changes the outcome.
            if (cursor != null) {
                cursor.close();
            }

            String language = Util.getLanguageEnv();
            // Both branches of this language check set the same keys from the same values, so the
            // locale has no effect on the result.
            if (language != null && language.equals("zh-tw")) {
                // The zht key is a stroke count when the Strokes table knows the character, and
                // the pinyin otherwise. Stroke counts are stored as strings, so "12" sorts before
                // "9" in any text comparison.
                if (strokes.size() > 0) {
                    contacts.setC_OrderName_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderName_zht(Util.getCharacterPinYin("" + lastFirstChars[0]));
                }

                // Every key except zht is the pinyin of the first character only, whatever the
                // language.
                contacts.setC_OrderName_en(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_de(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_es(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fr(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_it(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ja(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_pt(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ru(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_sv(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fl(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_dm(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_hl(Util.getCharacterPinYin("" + lastFirstChars[0]));
            } else {
                if (strokes.size() > 0) {
                    contacts.setC_OrderName_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderName_zht(Util.getCharacterPinYin("" + lastFirstChars[0]));
                }

                contacts.setC_OrderName_en(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_de(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_es(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fr(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_it(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ja(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_pt(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ru(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_sv(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fl(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_dm(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_hl(Util.getCharacterPinYin("" + lastFirstChars[0]));
            }
        } else {
            // "#" is the sort key for an empty name and is written to all fourteen fields, so
            // every list groups such contacts together.
            contacts.setC_OrderName_zht("#");
            contacts.setC_OrderName_en("#");
            contacts.setC_OrderName_zhsPY("#");
            contacts.setC_OrderName_de("#");
            contacts.setC_OrderName_es("#");
            contacts.setC_OrderName_fr("#");
            contacts.setC_OrderName_it("#");
            contacts.setC_OrderName_ja("#");
            contacts.setC_OrderName_pt("#");
            contacts.setC_OrderName_ru("#");
            contacts.setC_OrderName_sv("#");
            contacts.setC_OrderName_fl("#");
            contacts.setC_OrderName_dm("#");
            contacts.setC_OrderName_hl("#");
        }

        /** Sort keys from the first character of first name + last name **/
        char[] firstLastChars = (data.firstName + data.lastName).trim().toCharArray();
        if (firstLastChars.length > 0) {
            Log.i("", "array:" + firstLastChars.length);
            String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
            List<String> strokes = new ArrayList<String>();
            Cursor cursor = database.rawQuery(query, new String[]{"%" + firstLastChars[0] + "%"});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                Log.i("", "stroke:" + strokeNum);
                strokes.add(strokeNum);

                cursor.moveToNext();
            }

            if (cursor != null) {
                cursor.close();
            }

            // As above, the language check does not change any value set below.
            String language = Util.getLanguageEnv();
            if (language != null && language.equals("zh-tw")) {
                if (strokes.size() > 0) {
                    contacts.setC_OrderNameFirst_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin("" + firstLastChars[0]));
                }

                contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin("" + firstLastChars[0]));
                // This field is zhs, while the last-name block above uses zhsPY.
                contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin("" + firstLastChars[0]));
            } else {
                if (strokes.size() > 0) {
                    contacts.setC_OrderNameFirst_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin("" + firstLastChars[0]));
                }

                contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin("" + firstLastChars[0]));
            }
        } else {
            contacts.setC_OrderNameFirst_zht("#");
            contacts.setC_OrderNameFirst_en("#");
            contacts.setC_OrderNameFirst_zhs("#");
            contacts.setC_OrderNameFirst_de("#");
            contacts.setC_OrderNameFirst_es("#");
            contacts.setC_OrderNameFirst_fr("#");
            contacts.setC_OrderNameFirst_it("#");
            contacts.setC_OrderNameFirst_ja("#");
            contacts.setC_OrderNameFirst_pt("#");
            contacts.setC_OrderNameFirst_ru("#");
            contacts.setC_OrderNameFirst_sv("#");
            contacts.setC_OrderNameFirst_fl("#");
            contacts.setC_OrderNameFirst_dm("#");
            contacts.setC_OrderNameFirst_hl("#");
        }

        // The company is taken only from the first list entry. companyList itself must not be
        // null, or size() throws.
        if (data.companyList.size()>0&&data.companyList.get(0).company != null) {
            // companyPY is worked out from the whole untrimmed company string, while the sort keys
            // below use only its first character after trimming.
            data.companyPY = Util.getCharacterPinYin(data.companyList.get(0).company);

            // A company made only of whitespace gets "#" keys, but companyPY is still worked out
            // from the blank string and is not set to "#".
            char[] array = data.companyList.get(0).company.trim().toCharArray();
            if (array.length > 0) {
                String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
                List<String> strokes = new ArrayList<String>();
                // Same LIKE lookup as for the name, using the first company character.
                Cursor cursor = database.rawQuery(query, new String[]{"%" + array[0] + "%"});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                    Log.i("", "stroke:" + strokeNum);
                    strokes.add(strokeNum);

                    cursor.moveToNext();
                }

                if (cursor != null) {
                    cursor.close();
                }

                // The language check does not change any value set below.
                String language = Util.getLanguageEnv();
                if (language != null && language.equals("zh-tw")) {
                    if (strokes.size() > 0) {
                        contacts.setC_OrderCompany_zht(strokes.get(0));
                    } else {
                        contacts.setC_OrderCompany_zht(Util.getCharacterPinYin("" + array[0]));
                    }

                    contacts.setC_OrderCompany_en(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_de(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_es(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fr(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_it(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ja(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_pt(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ru(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_sv(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fl(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_dm(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_hl(Util.getCharacterPinYin("" + array[0]));
                } else {
                    if (strokes.size() > 0) {
                        contacts.setC_OrderCompany_zht(strokes.get(0));
                    } else {
                        contacts.setC_OrderCompany_zht(Util.getCharacterPinYin("" + array[0]));
                    }

                    contacts.setC_OrderCompany_en(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_de(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_es(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fr(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_it(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ja(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_pt(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ru(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_sv(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fl(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_dm(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_hl(Util.getCharacterPinYin("" + array[0]));
                }
            } else {
                contacts.setC_OrderCompany_zht("#");
                contacts.setC_OrderCompany_en("#");
                contacts.setC_OrderCompany_zhs("#");
                contacts.setC_OrderCompany_de("#");
                contacts.setC_OrderCompany_es("#");
                contacts.setC_OrderCompany_fr("#");
                contacts.setC_OrderCompany_it("#");
                contacts.setC_OrderCompany_ja("#");
                contacts.setC_OrderCompany_pt("#");
                contacts.setC_OrderCompany_ru("#");
                contacts.setC_OrderCompany_sv("#");
                contacts.setC_OrderCompany_fl("#");
                contacts.setC_OrderCompany_dm("#");
                contacts.setC_OrderCompany_hl("#");
            }
        } else {
            // Without a usable first company, both companyPY and every company key become "#".
            data.companyPY = "#";
            contacts.setC_OrderCompany_zht("#");
            contacts.setC_OrderCompany_en("#");
            contacts.setC_OrderCompany_zhs("#");
            contacts.setC_OrderCompany_de("#");
            contacts.setC_OrderCompany_es("#");
            contacts.setC_OrderCompany_fr("#");
            contacts.setC_OrderCompany_it("#");
            contacts.setC_OrderCompany_ja("#");
            contacts.setC_OrderCompany_pt("#");
            contacts.setC_OrderCompany_ru("#");
            contacts.setC_OrderCompany_sv("#");
            contacts.setC_OrderCompany_fl("#");
            contacts.setC_OrderCompany_dm("#");
            contacts.setC_OrderCompany_hl("#");
        }

        // This check is always true once openOrCreateDatabase has returned. The handle is closed
        // here and nowhere else.
        if (database != null) {
            database.close();
        }

        // Nothing in this method saves the entity. The caller gets a new Contacts object in which
        // only the sort-key fields are set.
        return contacts;
    }
}
