/*
 * Static helpers for the rest of the app, grouped loosely by theme. They cover first-letter and
 * type classification of strings (ASCII initials, pinyin initials, stroke-count labels), string
 * cleanup and parsing, and conversion between formatted dates and Unix seconds. They also map the
 * default locale to request codes, copy, read and write files, and launch email, browser, SMS and
 * phone intents from an activity. The methods are independent of one another. The only shared
 * state is the two static date formatters and the pinyin result array. The three image helpers
 * near the end turn a numeric type string into one image field of a contact, either from local
 * Contacts rows or from a downloaded CONTACTSDATA_DOWN record, and the same index picks the
 * matching field family in each.
 */
package com.lorvilio.foxcard.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.util.EncodingUtils;

/**
 * Every member is static, so the class is used without creating an instance.
 */
@SuppressLint("SimpleDateFormat")
public class Util {
    /**
     * Date-only pattern shared by getTimeString, getTime and getStrTime, formatted in the default
     * locale and time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Date-and-time pattern shared by getLongTimeString and getLongTimeUnix.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Holds the readings from the latest pinyin lookup in getCharacterPinYin; it is static, so the
     * value stays between calls rather than living in a local.
     */
    private static String[] pinyin;
    /**
     * Fallback used when the pinyin lookup throws an unexpected exception, so the initial becomes
     * "A".
     */
    private static String[] defaultPinyin = {"a"};

    /**
     * 获取字符串的大写首字母
     */
    public static String getCharacterPinYin(String str) {
        Log.i("str", "" + str);

        // TextUtils.isEmpty also treats null as empty, so both null and "" yield "#".
        if (TextUtils.isEmpty(str)) { //为空
            return "#";
        }

        // getAString returns 1 only when the whole string is a single ASCII letter, so "b" returns
        // "B" here, while "bob" skips this branch and goes down the first-character path below.
        int chc = getAString(str);

        if (chc == 1) { //字母
            return str.toUpperCase();
        } else {
            char character = str.charAt(0);
            // Character.isDigit also accepts non-ASCII Unicode digits, which are returned
            // unchanged.
            boolean isNumeric = Character.isDigit(character);


            if (isNumeric) { //是数字
                return String.valueOf(character);
            } else {
                try {
                    // Uppercase output without tone marks means the first reading starts with a
                    // plain capital letter, e.g. a reading "ZHANG" gives "Z".
                    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                    format.setCaseType(HanyuPinyinCaseType.UPPERCASE); //大写
                    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);


                    // toHanyuPinyinStringArray returns null (an empty array in pinyin4j 2.5.1) for a
                    // character with no pinyin reading, such as a symbol or a Latin letter, so the
                    // null branch below uppercases the character itself.
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(character, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    pinyin = defaultPinyin;
                }

                // When no reading is found, the character itself is uppercased, e.g. the 'b' of
                // "bob" gives "B" and a symbol such as '@' is returned as is.
                if (pinyin == null || pinyin.length == 0) {
                    return "" + Character.toUpperCase(character);
                } else {
                    // Only the first of possibly several readings of a multi-reading character is
                    // used.
                    return "" + Character.toUpperCase(pinyin[0].charAt(0));  //得到字符串首字母
                }
            }
        }
    }

    /**
     * 获取首字母，非英文字母返回 #
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character decides the result: "  bob" gives "B", while "1ab" or
        // a Han character gives "#".
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    public static String getNumbers(String value) {
        // Every non-digit is removed, so "a1 b-2" gives "12"; a null value makes matcher throw
        // NullPointerException.
        Pattern all_num_pattern = Pattern.compile("[^0-9]"); //去掉非数字字符
        Matcher numbers_matcher = all_num_pattern.matcher(value);
        System.out.println(numbers_matcher.replaceAll("").trim());

        return numbers_matcher.replaceAll("").trim();
    }

    public static String getABC(String value) {
        // Removes ASCII letters and trims the rest, e.g. "ab 12c" becomes " 12" and then "12";
        // digits and other symbols are kept.
        Pattern allabc_pattern = Pattern.compile("[a-zA-Z]"); //去掉字母
        Matcher letter_matcher = allabc_pattern.matcher(value);
        System.out.println(letter_matcher.replaceAll("").trim());

        return letter_matcher.replaceAll("").trim();
    }

    public static String getOther(String value) { //其它

        // Letters are stripped first and then every non-digit is stripped from that result, so
        // "ab12-c3" becomes "12-3" and then "123".
        Pattern allabc_pattern = Pattern.compile("[a-zA-Z]"); //去掉字母
        Matcher letter_matcher = allabc_pattern.matcher(value);
        System.out.println(letter_matcher.replaceAll("").trim());
        String str2 = letter_matcher.replaceAll("").trim();

        Pattern all_num_pattern = Pattern.compile("[^0-9]"); //去掉非数字字符
        Matcher numbers_matcher = all_num_pattern.matcher(str2);
        System.out.println(numbers_matcher.replaceAll("").trim());

        String str3 = numbers_matcher.replaceAll("").trim();

        return str3;
    }

    public static int getCompileString(String str) {
        // Only the last pattern decides the result: 1 only when str is exactly one character in
        // the range 一 to 龥, and 0 otherwise, including for strings of several such characters.
        Pattern p = Pattern.compile("[0-9]*"); //检查是否全部为数字
        p.matcher(str).matches();
        p = Pattern.compile("[a-zA-Z]"); //检查是否全部为ABC
        p.matcher(str).matches();
        p = Pattern.compile("[一-龥]"); //检查是否全部为汉字
        return p.matcher(str).matches() ? 1 : 0;
    }

    public static int getInString(String str) {
        // Ends as 0 only when str is empty or all digits, since a single letter or Han character
        // already fails the digit test; e.g. "123" gives 0 and "a" or "ab" gives 1.
        int flag = 0;
        Pattern p = Pattern.compile("[0-9]*"); //检查是否全部为数字
        if (!p.matcher(str).matches()) {
            flag = 1;
        }
        p = Pattern.compile("[a-zA-Z]"); //检查是否全部为ABC
        if (p.matcher(str).matches()) {
            flag = 1;
        }
        p = Pattern.compile("[一-龥]"); //检查是否全部为汉字
        if (p.matcher(str).matches()) {
            flag = 1;
        }
        return flag;
    }

    /**
     * 检索时判断字符串类型
     */
    public static int getSearchString(String str) {
        // Classifies search input: "" or all digits gives 0, one ASCII letter also gives 0, one
        // Han character gives 2, and anything else, such as "ab" or "12a", gives 1.
        int flag = 0;
        Pattern p = Pattern.compile("[0-9]*"); //检查是否全部为数字
        if (!p.matcher(str).matches()) {
            flag = 1;
        }
        p = Pattern.compile("[a-zA-Z]"); //检查是否全部为ABC
        if (p.matcher(str).matches()) {
            flag = 0;
        }
        p = Pattern.compile("[一-龥]");  //检查是否全部为汉字
        if (p.matcher(str).matches()) {
            flag = 2;
        }
        return flag;
    }

    /**
     * 检测字符串是否字母字符串
     */
    public static int getAString(String str) {
        // [a-zA-Z] without a quantifier matches one character only, so "a" gives 1 and "ab" gives
        // 0.
        Pattern p = Pattern.compile("[a-zA-Z]");
        p.matcher(str);
        return p.matcher(str).matches() ? 1 : 0;
    }


    /**
     * 判断SD卡是否可用
     */
    public static boolean sdCardExist() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount or a removed card returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取当前时间的字符串格式
     */
    public static String getTimeString() {
        // Formats the current moment with the shared yyyy-MM-dd formatter.
        return dateFormat.format(new Date());
    }

    public static String getLongTimeString() {
        return dateTimeFormat.format(new Date());
    }

    public static String getLongTimeUnix(String time) throws java.text.ParseException {
        String unixtime = null;
        try {
            // Parses in the default time zone and keeps the first 10 digits of the millisecond
            // count, which is the seconds value while that count has 13 digits, e.g. 1700000000123
            // gives "1700000000"; a string that does not match the pattern throws
            // java.text.ParseException to the caller.
            unixtime = String.valueOf(dateTimeFormat.parse(time).getTime()).substring(0, 10);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return unixtime;
    }

    /**
     * 检查sd卡中是否存在对应用户文件夹，如果没有，创建
     *
     * @param context
     */
    public static void checkSDCardAndDir(Context context) {
        // With no mounted card the user only sees a toast and no folder is created.
        if (!sdCardExist()) {
            Toast.makeText(context, context.getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
        } else {
            checkFilePath(context);
        }
    }

    /**
     * 检查SD卡中路径是否存在 如果没有创建
     */
    private static void checkFilePath(Context context) {
        // The per-user folder is Constant.ROOT plus the file name from SessionManager; mkdirs also
        // creates any missing parent folders.
        File file = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 得到32位的随机UUID字符串
     */
    public static String getUUID() {
        String s = UUID.randomUUID().toString();
        // A random UUID string has 36 characters with four hyphens, so removing them leaves 32
        // uppercase hex digits.
        return s.toUpperCase().replace("-", "");
    }

    /**
     * 调用其它应用发送邮件
     */
    public static void sendEmail(BaseActivity activity, ArrayList<String> selectedEmails, String title, String body) {
        // EXTRA_EMAIL expects a String array, so the list is copied into one of the same size.
        String[] tos = new String[selectedEmails.size()];
        for (int i = 0; i < tos.length; i++) {
            tos[i] = selectedEmails.get(i);
        }

        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        email.putExtra(android.content.Intent.EXTRA_TEXT, body);
        // The chooser lets the user pick the mail app, titled with the choose_email string.
        activity.startActivity(Intent.createChooser(email, activity.getString(R.string.choose_email)));
    }

    /**
     * 调用浏览器，打开给定的url
     */
    public static void browse(BaseActivity activity, String url) {
        // The scheme is searched anywhere in the text, not only at the start; null or any other
        // URL does nothing and gives no feedback.
        if (url != null && (url.contains("http://") || url.contains("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * Performs a blocking network request, so it must run off the main thread; the result is true
     * only for response code 200, and a malformed URL or any IOException gives false.
     */
    public static boolean checkURL(String url) {
        boolean flag = false;
        try {
            URL url1 = new URL(url);
            HttpURLConnection temp = (HttpURLConnection) url1.openConnection();
            int code = temp.getResponseCode();
            System.out.println(">>>>>>>>>>>>>>>> " + code + " <<<<<<<<<<<<<<<<<<");
            flag = code == 200 ? true : false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static void sendShareMessage(BaseActivity activity, String url) {
        // No recipient is set, so the user picks one in the SMS app and the url arrives as the
        // message body.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转至发短信界面
     */
    public static void sendMessage(BaseActivity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The phone string is appended as is, with no cleanup of spaces or symbols.
        intent.setData(Uri.parse("smsto:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 跳转至拨打电话界面
     */
    public static void call(Activity activity, String phone) {
        // ACTION_CALL starts the call without a dialer step and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * unicode字符串转字符串
     *
     * @param unicodeStr
     */
    public static String unicodeToString(String unicodeStr) {
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(unicodeStr);
        // The matcher keeps scanning the original string, while each replacement is applied to the
        // working copy.
        while (m.find()) {
            char ch = (char) Integer.parseInt(m.group(2), 16); //按16进制解析
            unicodeStr = unicodeStr.replace(m.group(1), ch + "");
        }
        return unicodeStr;
    }

    /**
     * 过滤特殊字符
     *
     * @throws java.util.regex.PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Inside the character class "\:" is just a colon, so the removed characters are / : * ? <
        // > | " newline and tab, e.g. "a/b:c?.txt" becomes "abc.txt".
        String regEx = "[/\\:*?<>|\"\n\t]"; // 要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str); // 这里把想要过滤的字符串传入
        return m.replaceAll(""); // 将过滤后的字符串返回
    }

    public static String getLanguage() {

        // Locale.toString gives forms such as "zh_CN" or "en_US"; only the two Chinese locales are
        // rewritten and every other value is returned unchanged.
        String newArticleLan = Locale.getDefault().toString();
        if ("zh_CN".equals(newArticleLan)) {
            return "zh-Hans";
        } else if ("zh_TW".equals(newArticleLan)) {
            return "zh-Hant";
        } else {
            return newArticleLan;
        }
    }


    public static String getLanguageSendCode() {

        // Returns the string codes "0" for zh_CN, "1" for zh_TW and "2" for every other locale.
        String newArticleLan = Locale.getDefault().toString();
        if ("zh_CN".equals(newArticleLan)) {
            return "0";
        } else if ("zh_TW".equals(newArticleLan)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * 判断当前的语言环境是否是中文
     */
    public static String getCHLanguage() {
        String currentLanguage = Locale.getDefault().toString();
        // Any locale string containing "zh" counts as Chinese; the result is the string "1" or
        // "0", not a boolean.
        if (currentLanguage != null && currentLanguage.contains("zh")) { //添加中文判断
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 判断当前语言环境是否日文
     */
    public static boolean getJPLanguage() {
        // Any locale string containing "ja" counts as Japanese.
        String currentLanguage = Locale.getDefault().toString();
        if (currentLanguage != null && currentLanguage.contains("ja")) {
            return true;
        }
        return false;
    }

    /**
     * 复制文件
     */
    public static void copyFile(String src, String des) {
        // Makes sure Constant.ROOT exists; the folder of des itself is only created if it lies
        // under that root.
        File f = new File(Constant.ROOT);
        if (!f.exists())
            f.mkdirs();

        File desFile = new File(des);
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(src);
            fosto = new FileOutputStream(desFile);
            // Copies in 4096-byte chunks and writes only the c bytes actually read in each pass.
            byte bt[] = new byte[4096];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
            fosto.flush();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If opening either file failed, that stream is still null and close throws
            // NullPointerException, which the empty catch absorbs so the other stream is still
            // closed.
            try {
                fosto.close();
            } catch (Exception ex) {
            }
            try {
                fosfrom.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 从assets文件夹复制文件到目标路径
     */
    public static void copyAssetsFile(Context context, String src, String des) {
        // Getting the data directory usually gives "/data", so this builds the app's databases
        // folder under /data/data and creates it before the asset is copied there.
        File dbPath = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.lorvilio.foxcard.android/databases/");
        if (!dbPath.exists())
            dbPath.mkdirs();

        File desFile = new File(des);
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            // src is a path inside the app's assets folder, while des is a full file system path.
            fosfrom = context.getAssets().open(src);
            fosto = new FileOutputStream(desFile);
            byte bt[] = new byte[4096];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
            fosto.flush();
        } catch (MalformedURLException e) {
            // Errors are only logged, so a failed copy leaves des missing or partly written
            // without telling the caller.
            Log.e("MalformedURLException", "" + e.toString());
        } catch (ProtocolException e) {
            Log.e("ProtocolException", "" + e.toString());
        } catch (IOException e) {
            Log.e("IOException", "" + e.toString());
        } finally {
            try {
                fosto.close();
            } catch (Exception ex) {
            }
            try {
                fosfrom.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 保存String到文件
     */
    public static void saveString(String filename, String data) {
        // Ensures the root folder exists before the file is created inside it.
        File f = new File(Constant.ROOT);
        if (!f.exists())
            f.mkdirs();

        FileOutputStream mFileOutputStream = null;
        File file = new File(Constant.ROOT, filename);
        try {
            // createNewFile does nothing if the file already exists, and the FileOutputStream
            // opened next truncates it, so old content is replaced rather than appended.
            file.createNewFile();
            mFileOutputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            mFileOutputStream.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件中内容
     *
     * @param file 文件全路径
     */
    public static String getString(File file) {
        FileInputStream in = null;
        try {

            in = new FileInputStream(file);
            // The whole file is read into one buffer sized from its length cast to int.
            int length = (int) file.length();
            byte bytes[] = new byte[length];
            in.read(bytes, 0, length);

            // The bytes are decoded as UTF-8.
            String content = EncodingUtils.getString(bytes, "UTF-8");
            return content;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Reached only after a caught exception, so a missing or unreadable file gives "".
        return "";
    }

    /**
     * Builds a language-country code from the default locale; the country is lowercased before
     * comparing.
     */
    public static String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        country = country.toLowerCase(); //转为小写

        // Chinese with a country other than cn or tw, such as hk, leaves language as the bare
        // "zh".
        if ("zh".equals(language)) { //中文
            if ("cn".equals(country)) {
                language = "zh-cn";
            } else if ("tw".equals(country)) {
                language = "zh-tw";
            }
        } else if ("en".equals(language)) { //英文
            language = "en";
        } else if ("pt".equals(language)) { //葡萄牙语
            language = "pt-pt";
        } else if ("de".equals(language)) { //德语
            language = "de-de";
        } else if ("es".equals(language)) { //西班牙语
            language = "es-es";
        } else if ("fr".equals(language)) { //法语
            language = "fr-fr";
        } else if ("it".equals(language)) { //意大利
            language = "it-it";
        } else if ("ja".equals(language)) { //日语
            language = "ja-ja";
        } else if ("ru".equals(language)) { //俄语
            language = "ru-ru";
        } else if ("sv".equals(language)) { //瑞典
            language = "sv-sv";
        } else if ("fi".equals(language)) { //芬兰   --	FI
            language = "fl-fl";
        } else if ("da".equals(language)) { //丹麦	  --	DK
            language = "dm-dm";
        } else if ("nl".equals(language)) { //荷兰   --	NL
            language = "hl-hl";
        }

        // Languages not listed return the bare ISO language code from Locale, e.g. "ko".
        return language;
    }

    /**
     * Same language mapping as getLanguageEnv but without the country part, with script tags for
     * the two Chinese variants and an explicit entry for ko; unlisted languages pass through
     * unchanged.
     */
    public static String getADKEY() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        country = country.toLowerCase(); //转为小写

        if ("zh".equals(language)) { //中文
            if ("cn".equals(country)) { //简体字
                language = "zh-Hans";
            } else if ("tw".equals(country)) {
                language = "zh-Hant";
            }
        } else if ("en".equals(language)) { //英文
            language = "en";
        } else if ("pt".equals(language)) { //葡萄牙语
            language = "pt";
        } else if ("de".equals(language)) { //德语
            language = "de";
        } else if ("es".equals(language)) { //西班牙语
            language = "es";
        } else if ("fr".equals(language)) { //法语
            language = "fr";
        } else if ("it".equals(language)) { //意大利
            language = "it";
        } else if ("ja".equals(language)) { //日语
            language = "ja";
        } else if ("ru".equals(language)) { //俄语
            language = "ru";
        } else if ("sv".equals(language)) { //瑞典
            language = "sv";
        } else if ("fi".equals(language)) { //芬兰
            language = "fl";
        } else if ("da".equals(language)) { //丹麦
            language = "dm";
        } else if ("nl".equals(language)) { //荷兰
            language = "hl";
        } else if ("ko".equals(language)) { //韩语
            language = "ko";
        }

        return language;
    }


    public static String getTime(String timestring) throws java.text.ParseException {
        String unixtime = null;
        try {
            // Parses a yyyy-MM-dd string as local midnight and keeps the first 10 digits of the
            // millisecond count as seconds, as in getLongTimeUnix.
            unixtime = String.valueOf(dateFormat.parse(timestring).getTime()).substring(0, 10);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return unixtime;
    }


    /**
     * Turns a Unix-seconds string, possibly with a fractional part, into a yyyy-MM-dd date; null
     * gives "".
     */
    public static String getStrTime(String cc_time) {
        if (cc_time == null) {
            return "";
        }
        String str = null;

        // Dots become the token separator, so "1700000000.5" splits into "1700000000" and "5" and
        // only the whole-second part is used.
        cc_time = cc_time.replace(".", "|");
        List<String> list = new ArrayList<String>();
        StringTokenizer stk = new StringTokenizer(cc_time, "|");
        while (stk.hasMoreTokens()) {
            list.add(stk.nextToken());
        }
        if (list.size() > 0) {
            // A first token containing "-", such as a negative value or text that is already a
            // date, gives null.
            if (list.get(0).contains("-")) {
                return null;
            } else {
                // The seconds are multiplied by 1000 because Date takes milliseconds; text that is
                // not a number throws NumberFormatException, and an empty string yields no tokens
                // so str stays null.
                long lcc_time = Long.valueOf(list.get(0));
                str = dateFormat.format(new Date(lcc_time * 1000));
            }
        }
        return str;
    }


    public static List<Integer> getIntegers(String str) {
        // Flattens a nested list text into integers, e.g. "{{1, 2}, {3, 4}}" becomes
        // "{{1,2},{3,4}}" here.
        str = str.replace(" ", "");
        Log.i("------------", "------dataR：" + str);

        str = str.replace("{{", "");
        str = str.replace("}}", "");
        str = str.replace("},{", "&");
        // After these replacements the example reads "1=2&3=4", and tokenizing on '=' and '&'
        // gives [1, 2, 3, 4].
        str = str.replace(",", "=");

        Log.i("------------", "------dataRect03：" + str);

        List<Integer> list = new ArrayList<Integer>();
        StringTokenizer stk = new StringTokenizer(str, "=&");
        while (stk.hasMoreTokens()) {
            // Any token that is not an integer throws NumberFormatException.
            list.add(Integer.parseInt(stk.nextToken()));
        }
        return list;
    }

    /**
     * 验证Email正确性
     */
    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 验证手机号码正确性
     */
    public static boolean isMobileNO(String mobiles) {
        // Both patterns accept 11 digits, with optional parentheses around the first three and
        // optional single spaces or hyphens between groups, e.g. "13812345678" and "(138)
        // 1234-5678" both pass.
        Pattern p = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");  //11 位（3 + 3 + 5）
        Matcher m = p.matcher(mobiles);
        Pattern p1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");  //11 位（3 + 4 + 4）
        Matcher m1 = p1.matcher(mobiles);

        return m.matches() || m1.matches();
    }


    public static String getDeviceID(Context context) {
        // getDeviceId needs the READ_PHONE_STATE permission and may be null on devices with no
        // telephony.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = tm.getDeviceId();

        return deviceId;

    }

    public static boolean isNumeric(String str) {
        // Matches one digit followed by zero or more spaces, so "7" and "7  " give true while "12"
        // gives false.
        Pattern pattern = Pattern.compile("\\d *");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public static void saveDNameSort(String sort1, String sort2, String sort3, String sort4, String sort5, String sort6, String sort7,
                                     String sort8, String sort9, String sort10, String sort11, String sort12, String sort13, String sort14) {
    }


    public static String getUploadImgType(BaseActivity activity, List<Contacts> contactses, String type, int contactsIdPreference) {
        String listImages = "";
        // type must be a decimal string, or parseInt throws NumberFormatException; indexes 0 to 12
        // each select one image field and any other index returns "".
        int dataIndex = Integer.parseInt(type);
        switch (dataIndex) {
            case 0:
                // The loop overwrites listImages for every contact, so the last contact in the
                // list wins and an empty list returns "".
                for (Contacts contacts : contactses) {
                    listImages = contacts.getAThumbImg();
                }
                break;

            case 1:
                for (Contacts contacts : contactses) {
                    Log.e("--------------------------", "***获取上传的图片C_BThumbImg:" + contacts.getBThumbImg()); //查看上传的
                    listImages = contacts.getBThumbImg();
                }
                break;

            case 2:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getNameFieldImage();
                }
                break;
            case 3:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getNickNameImage();
                }
                break;
            case 4:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getACardImage();
                }
                break;
            case 5:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getACardImageSource();
                }
                break;

            case 6:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getBCardImage();
                }
                break;

            case 7:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getBCardImageSource();
                }
                break;

            case 8:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getHeaderImage();
                }
                break;

            case 9:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getHeaderThumbImg();
                }
                break;
            case 10:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getSmallAThumbImg();
                }
                break;
            case 11:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getSmallBThumbImg();
                }
                break;
            case 12:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getARealImgSource();
                }
                break;
        }
        return listImages;
    }

    public static String getUploadImgCRC(BaseActivity activity, String type, int contactsIdPreference) {
        List<Contacts> contactses = null;
        String listImages = "";
        try {
            // Loads the contacts whose rowid equals contactsIdPreference; if several match, the
            // loop in each case keeps the last one.
            contactses = activity.getHelper().getContactsDao().queryBuilder().where().eq("rowid", contactsIdPreference).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Uses the same 0 to 12 mapping as getUploadImgType, here selecting the CRC value of that
        // image field.
        int dataIndex = Integer.parseInt(type);

        switch (dataIndex) {
            case 0:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_AThumbImg_CRC();
                }
                break;

            case 1:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_BThumbImg_CRC();
                }
                break;

            case 2:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_NameFieldImage_CRC();
                }
                break;
            case 3:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_NickNameImage_CRC();
                }
                break;
            case 4:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_ACardImage_CRC();
                }
                break;
            case 5:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_ACardImageSource_CRC();
                }
                break;

            case 6:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_BCardImage_CRC();
                }
                break;

            case 7:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_BCardImageSource_CRC();
                }
                break;

            case 8:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_HeaderImage_CRC();
                }
                break;
            case 9:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_HeaderThumImg_CRC();
                }
                break;

            case 10:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_SmallAThumbImg_CRC();
                }
                break;
            case 11:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_SmallBThumbImg_CRC();
                }
                break;
            case 12:
                for (Contacts contacts : contactses) {
                    listImages = contacts.getC_ARealImgSource_CRC();
                }
                break;
        }
        return listImages;
    }

    public static String getDownImgName(BaseActivity activity, String type, CONTACTSDATA_DOWN contact) {
        String listImages = "";
        // Same index mapping as the two methods above, read straight from one downloaded record;
        // an unknown index returns "".
        int dataIndex = Integer.parseInt(type);

        switch (dataIndex) {
            case 0:
                listImages = contact.AThumbImg;

                break;
            case 1:
                listImages = contact.BThumbImg;
                break;

            case 2:
                listImages = contact.nameFieldImage;
                break;
            case 3:
                listImages = contact.nickNameImage;
                break;

            case 4:
                listImages = contact.ACardImage;
                break;

            case 5:
                listImages = contact.ACardImageSource;
                break;
            case 6:
                listImages = contact.BCardImage;
                break;

            case 7:
                listImages = contact.BCardImageSource;
                break;

            case 8:
                listImages = contact.headerImage;
                break;

            case 9:
                listImages = contact.headerThumbImg;
                break;

            case 10:
                listImages = contact.smallAThumbImg;
                break;
            case 11:
                listImages = contact.smallBThumbImg;
                break;

            case 12:
                listImages = contact.ARealImgSource;
                break;
        }
        return listImages;
    }

    public static String getStroke(int g_stroke) {
        // Values 1 to 50 give a Chinese stroke-count label, e.g. 23 gives "二十三畫"; 0 and every
        // value outside that range give "#".
        switch (g_stroke) {
            case 0:
                return "#";
            case 1:
                return "一畫";
            case 2:
                return "二畫";
            case 3:
                return "三畫";
            case 4:
                return "四畫";
            case 5:
                return "五畫";
            case 6:
                return "六畫";
            case 7:
                return "七畫";
            case 8:
                return "八畫";
            case 9:
                return "九畫";
            case 10:
                return "十畫";
            case 11:
                return "十一畫";
            case 12:
                return "十二畫";
            case 13:
                return "十三畫";
            case 14:
                return "十四畫";
            case 15:
                return "十五畫";
            case 16:
                return "十六畫";
            case 17:
                return "十七畫";
            case 18:
                return "十八畫";
            case 19:
                return "十九畫";
            case 20:
                return "二十畫";
            case 21:
                return "二十一畫";
            case 22:
                return "二十二畫";
            case 23:
                return "二十三畫";
            case 24:
                return "二十四畫";
            case 25:
                return "二十五畫";
            case 26:
                return "二十六畫";
            case 27:
                return "二十七畫";
            case 28:
                return "二十八畫";
            case 29:
                return "二十九畫";
            case 30:
                return "三十畫";
            case 31:
                return "三十一畫";
            case 32:
                return "三十二畫";
            case 33:
                return "三十三畫";
            case 34:
                return "三十四畫";
            case 35:
                return "三十五畫";
            case 36:
                return "三十六畫";
            case 37:
                return "三十七畫";
            case 38:
                return "三十八畫";
            case 39:
                return "三十九畫";
            case 40:
                return "四十畫";
            case 41:
                return "四十一畫";
            case 42:
                return "四十二畫";
            case 43:
                return "四十三畫";
            case 44:
                return "四十四畫";
            case 45:
                return "四十五畫";
            case 46:
                return "四十六畫";
            case 47:
                return "四十七畫";
            case 48:
                return "四十八畫";
            case 49:
                return "四十九畫";
            case 50:
                return "五十畫";
        }
        return "#";
    }

    public static String getVisionString(int code) {
        String vision = "";
        // Codes 0 to 4 each map to a fixed label string; any other code returns "".
        switch (code) {
            case 0:
                vision = "lorvilio";
                break;
            case 1:
                vision = "360";
                break;
            case 2:
                vision = "91";
                break;
            case 3:
                vision = "anzhuo";
                break;
            case 4:
                vision = "lenovo";
                break;
        }

        return vision;
    }
}
