/*
 * Builds the byte frames the app sends to a Bluetooth wearable, taking most setting values from
 * SaveKeyValues and a few from MySPUtils or the local database. All frame builders except
 * getReturnAck go through getProtocol, getNoValueProtocol or SwitchProtocol. These write 0xcd, a
 * length counted from byte 3 on, a key byte for the command group, a fixed 0x01, a type byte, a
 * two-byte payload length and then the payload. Many setting builders turn each field into hex
 * text with ByteUtil and convert the joined text back to bytes, so the order of concatenation is
 * the field order on the wire. setSendBeforeValue and returnBeforeValue share staging entries in
 * SaveKeyValues and are meant to be called in that order.
 */
package xfkj.fitpro.bluetooth;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.chat.WatchUser;

/**
 * Stateless holder of static frame builders; apart from the mutable TAG, nothing is shared between
 * calls, so each method can be called on its own.
 */
public class SendData {

    private static String TAG = "SendData";

    /**
     * Builds an 8-byte acknowledgement that starts with 0xdc instead of 0xcd, echoing the key and
     * the first two bytes of the received value, and ending with status 0x01.
     */
    public static byte[] getReturnAck(byte key, byte[] value) {
        // At least two bytes are needed because bytes 5 and 6 copy value[0] and value[1]; a null
        // or one-byte value gives an empty array, which callers must handle as "nothing to send".
        if (value != null && value.length >= 2) {
            byte[] data = new byte[8];
            data[0] = (byte) 0xdc;
            data[1] = (byte) 0x00;
            // 0x05 is the frame length minus 3 (8 - 3), the same length rule the 0xcd builders
            // use.
            data[2] = (byte) 0x05;
            data[3] = key;
            data[4] = (byte) 0x01;

            data[5] = value[0];
            data[6] = value[1];

            data[7] = (byte) 0x01;
            return data;
        } else {
            return new byte[]{};
        }
    }

    /**
     * Stages one pending setting: the key name goes in "p_keys", and its type and value go in
     * entries named after it. A second call overwrites "p_keys", so only the latest staged key can
     * be restored.
     */
    public static void setSendBeforeValue(String key, int type, String value) {
        SaveKeyValues.putStringValues("p_keys", key);
        SaveKeyValues.putIntValues("p_type_" + key, type);
        SaveKeyValues.putStringValues("p_value_" + key, value);
    }

    /**
     * Restores the staged setting under its own key and then clears the staging entries, so a
     * second call with nothing new staged only removes "p_keys".
     */
    public static void returnBeforeValue() {
        String key = SaveKeyValues.getStringValues("p_keys", "none");
        // "none" is the sentinel default meaning nothing was staged; both it and null skip the
        // write-back.
        if (key != null && !"none".equals(key)) {
            String value = SaveKeyValues.getStringValues("p_value_" + key, "none");
            if (value != null && !"none".equals(value)) {
                int type = SaveKeyValues.getIntValues("p_type_" + key, 0);
                // Type 0 is written back as an int and type 1 as a string; any other type drops
                // the value but still clears the staging entries. For type 0, a non-numeric value
                // makes Integer.parseInt throw before the cleanup runs.
                if (type == 0) {
                    SaveKeyValues.putIntValues(key, Integer.parseInt(value));
                } else if (type == 1) {
                    SaveKeyValues.putStringValues(key, value);
                }
            }
            // Cleanup runs whether or not a value was found, so a key staged without a value is
            // still discarded.
            SaveKeyValues.removeKeyForValues("p_type_" + key);
            SaveKeyValues.removeKeyForValues("p_value_" + key);
            SaveKeyValues.removeKeyForValues("p_keys");
        } else {
            SaveKeyValues.removeKeyForValues("p_keys");
        }
    }

    /**
     * Sends the current local date and time as the 4-byte big-endian word from getTemp under key
     * 0x12 type 0x01, giving a 12-byte frame.
     */
    public static byte[] getSetTimesValue() {
        int temp = getTemp();
        int temp1 = temp >> 24;
        byte[] value = new byte[]{
                (byte) temp1,
                (byte) (temp >> 16),
                (byte) (temp >> 8),
                (byte) temp,

        };
        return getProtocol((byte) 0x12, (byte) 0x01, value);
    }

    // Packs the current local date and time into bit fields, with the year counted from 2000
    private static int getTemp() {
        int temp = 0;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String mmString = month < 10 ? "0" + month : month + "";
        String ddString = day < 10 ? "0" + day : day + "";
        String HH = hour < 10 ? "0" + hour : hour + "";
        String mm = minute < 10 ? "0" + minute : minute + "";
        String ss = second < 10 ? "0" + second : second + "";

        // Bit layout from high to low: year since 2000 in 6 bits (26–31), month 4 bits (22–25),
        // day 5 bits (17–21), hour 5 bits (12–16), minute 6 bits (6–11), second 6 bits (0–5).
        // Example: 2024-03-15 10:30:45 packs 24, 3, 15, 10, 30, 45 into 0x60DEA7AD. The 6-bit year
        // field holds offsets 0 to 63.
        year -= 2000;
        int t1 = year << 26;
        int t2 = Integer.parseInt(mmString) << 22;
        int t3 = Integer.parseInt(ddString) << 17;
        int t4 = Integer.parseInt(HH) << 12;
        int t5 = Integer.parseInt(mm) << 6;
        int t6 = Integer.parseInt(ss);
        // The zero-padded strings parse back to the same numbers, so each shift uses the plain
        // calendar value.
        temp = t1 | t2 | t3 | t4 | t5 | t6;
        return temp;
    }

    /**
     * Fixed one-byte payload 1 under type 0xFE.
     */
    public static byte[] getHeartRateValue() {

        byte[] value = new byte[]{
                (byte) 1
        };
        return getProtocol((byte) 0x12, (byte) 0xFE, value);
    }

    /**
     * Fixed one-byte payload 1 under type 0xFF.
     */
    public static byte[] getPhoneTypeValue() {
        byte[] value = new byte[]{
                (byte) 1
        };
        return getProtocol((byte) 0x12, (byte) 0xFF, value);
    }

    /**
     * Packs every alarm stored as JSON under "alarms" into 5 bytes and sends them all in one type
     * 0x02 frame. A missing field in any entry throws JSONException out of this method.
     */
    public static byte[] getSetAlarmValue() throws JSONException {
        StringBuilder sb = new StringBuilder();
        String alarm = SaveKeyValues.getStringValues("alarms", "[]");
        JSONArray jsonArray = new JSONArray(alarm);
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each alarm is a 40-bit word: year since 2000 at bit 34, month at 30, day at 25,
                // hours at 20, minute at 14, num at 11, and the weeks value in the low bits. Long
                // arithmetic is needed because the fields reach past bit 31.
                long year = object.getLong("year") - 2000;
                long t1 = year << 34;
                long month = object.getLong("month");
                long t2 = month << 30;
                long day = object.getLong("day");
                long t3 = day << 25;
                long hours = object.getLong("hours");
                long t4 = hours << 20;
                long minute = object.getLong("minute");
                long t5 = minute << 14;
                long num = object.getLong("num");
                long t6 = num << 11;
                // weeks is stored as a number but read as its decimal digit string, which
                // ByteUtil.binaryToAlgorism then converts to the low-bit value t7.
                String weeks = "" + object.getLong("weeks");
                long t7 = ByteUtil.binaryToAlgorism(weeks);
                long str = t1 | t2 | t3 | t4 | t5 | t6 | t7;
                // Takes bits 39..0 big-endian; anything above bit 39 (a year offset over 63) is
                // dropped.
                byte[] bytes = new byte[]{(byte) (str >> 32), (byte) (str >> 24), (byte) (str >> 16), (byte) (str >> 8), (byte) str};

                sb.append(ByteUtil.bytesToHexString(bytes));
            }
        }
        // With no alarms the builder still sends the command, as a bare 8-byte frame, so the
        // device gets an empty alarm list.
        if (TextUtils.isEmpty(sb.toString())) {

            return getNoValueProtocol((byte) 0x12, (byte) 0x02);
        } else {
            byte[] hex = ByteUtil.hexStringToBytes(sb.toString());
            return getProtocol((byte) 0x12, (byte) 0x02, hex);
        }
    }


    /**
     * Daily step goal (default 5000) encoded by ByteUtil.intToBytes as the whole payload of type
     * 0x03.
     */
    public static byte[] getSetStepValue() {
        byte[] value = ByteUtil.intToBytes(SaveKeyValues.getIntValues("step", 5000));
        return getProtocol((byte) 0x12, (byte) 0x03, value);
    }

    /**
     * Target sport time (default 30) narrowed to a short, so values above 32767 wrap before
     * encoding.
     */
    public static byte[] getSetSportTimeValue() {
        byte[] value = ByteUtil.shortToByte((short) SaveKeyValues.getIntValues("target_sport_time", 30));
        return getProtocol((byte) 0x12, (byte) 0x22, value);
    }

    /**
     * Target stand time (default 6) sent as a single byte, keeping only its low 8 bits.
     */
    public static byte[] getSetStandTimeValue() {
        byte[] value = new byte[]{
                (byte) (SaveKeyValues.getIntValues("target_stand_time", 6))
        };
        return getProtocol((byte) 0x12, (byte) 0x23, value);
    }

    /**
     * Packs user profile fields into one 32-bit word: gender at bit 31, age from bit 24, height
     * from bit 15, weight from bit 5, with the distance unit OR-ed into the low bits. Example with
     * defaults 1, 25, 170, 65 and unit 0: 0x99550820, sent as 99 55 08 20.
     */
    public static byte[] getSetUinfoValue() {
        int result = MySPUtils.getDistanceUnit();
        // Gender must be 0 or 1; a larger value shifted by 31 loses its upper bits, and a large
        // age would spill into the gender bit.
        result |= SaveKeyValues.getIntValues("gender", 1) << 31;
        result |= SaveKeyValues.getIntValues("age", 25) << 24;
        result |= SaveKeyValues.getIntValues("height", 170) << 15;
        result |= SaveKeyValues.getIntValues("weight", 65) << 5;
        byte[] value = new byte[]{
                (byte) (result >> 24),
                (byte) (result >> 16),
                (byte) (result >> 8),

                (byte) result
        };
        return getProtocol((byte) 0x12, (byte) 0x04, value);
    }

    /**
     * Long-sit reminder payload in this order: siesta flag, on flag, threshold high part,
     * threshold, then three stored values (defaults 4, 8, 22), then the repeat mask, all sent
     * under type 0x05.
     */
    public static byte[] getSetLongSitValue() {
        int isSiesta = SaveKeyValues.getIntValues("longsit_is_siesta", 0);
        String isSiestaString = ByteUtil.algorismToHEXString(isSiesta);
        int beginTime = SaveKeyValues.getIntValues("longsit_is_open", 0);
        String beginTimeString = ByteUtil.algorismToHEXString(beginTime);
        int endTime = SaveKeyValues.getIntValues("longsit_threshold", 150);
        // The threshold goes out as two parts, endTime >> 8 and then endTime itself; with the
        // default 150 the high part is 0.
        String ing = ByteUtil.algorismToHEXString(endTime >> 8);
        String end = ByteUtil.algorismToHEXString(endTime);
        int a = SaveKeyValues.getIntValues("longsit_2131363634", 4);
        String ss = ByteUtil.algorismToHEXString(a);

        int b = SaveKeyValues.getIntValues("longsit_2131365305", 8);
        String bb = ByteUtil.algorismToHEXString(b);

        int c = SaveKeyValues.getIntValues("longsit_2131365303", 22);
        String cc = ByteUtil.algorismToHEXString(c);

        String repeat = SaveKeyValues.getStringValues("longsit_repeat", "1111111");
        // The seven day flags (default "1111111") get a leading "0" to make an 8-digit binary
        // string, for example "01111111", before ByteUtil.binaryToAlgorism converts it.
        int d = ByteUtil.binaryToAlgorism("0" + repeat);
        String ddd = ByteUtil.algorismToHEXString(d);

        String hexstring = isSiestaString + beginTimeString + ing + end + ss + bb + cc + ddd;

        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x05, value);
    }

    /**
     * Automatic heart-rate payload: status, sleep-assist flag, frequency (high part then value),
     * then start and end times converted from hours to minutes, under type 0x16.
     */
    public static byte[] getHeartAutoValue() {
        int heartAutoStatus = SaveKeyValues.getIntValues("heart_auto_status", 0);
        String heartAutoStatusString = ByteUtil.algorismToHEXString(heartAutoStatus);
        String heartSleepAssistString = "";
        int heartSleepAssist = SaveKeyValues.getIntValues("heart_sleep_assist", 0);
        heartSleepAssistString = ByteUtil.algorismToHEXString(heartSleepAssist);

        int beginTime = SaveKeyValues.getIntValues("heart_frequency", 2);
        String ing = ByteUtil.algorismToHEXString(beginTime >> 8);
        String end = ByteUtil.algorismToHEXString(beginTime);

        // Hours become minutes here. The high part aaaa is appended only when the minute value is
        // at most 255, so with the default 6 (360 minutes) aaaa stays empty and only the hex of
        // 360 follows. Hours 0 to 4 give a zero high part first.
        int a = SaveKeyValues.getIntValues("heart_auto_star_time", 6) * 60;
        String aaaa = "";
        if (a <= 255) {
            aaaa = ByteUtil.algorismToHEXString(a >> 8);
        }
        String ss = ByteUtil.algorismToHEXString(a);

        int b = SaveKeyValues.getIntValues("heart_auto_end_time", 22) * 60;
        String bbbb = "";
        if (b <= 255) {
            bbbb = ByteUtil.algorismToHEXString(b >> 8);
        }
        String bb = ByteUtil.algorismToHEXString(b);


        // The concatenation order is the byte order the device reads; the empty-string parts
        // simply vanish from the text.
        String hexstring = heartAutoStatusString + heartSleepAssistString
                + ing + end
                + aaaa + ss
                + bbbb + bb;

        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x16, value);
    }

    /**
     * Screen-on window: status, then start and end minutes (defaults 8 and 22 hours), built the
     * same way as the heart-rate times, under type 0x09.
     */
    public static byte[] getBrightScreenValue() {
        int brightScreenStatus = SaveKeyValues.getIntValues("screen_status", 0);
        String brightScreenStatusString = ByteUtil.algorismToHEXString(brightScreenStatus);

        int a = SaveKeyValues.getIntValues("screen_star_time", 8) * 60;
        String aaaa = "";
        if (a <= 255) {
            aaaa = ByteUtil.algorismToHEXString(a >> 8);
        }
        String ss = ByteUtil.algorismToHEXString(a);

        int b = SaveKeyValues.getIntValues("screen_end_time", 22) * 60;
        String bbbb = "";
        if (b <= 255) {
            bbbb = ByteUtil.algorismToHEXString(b >> 8);
        }
        String bb = ByteUtil.algorismToHEXString(b);


        String hexstring = brightScreenStatusString + aaaa + ss + bbbb + bb;
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x09, value);
    }

    /**
     * Sleep window: status, then start and end minutes (defaults 6 and 22 hours), under type 0x0f.
     * The end time is read after the start text is built, but nothing depends on that order.
     */
    public static byte[] getSleepSwitchValue() {
        int sleepSwitchStatus = SaveKeyValues.getIntValues("sleep_status", 0);
        String sleepSwitchStatusString = ByteUtil.algorismToHEXString(sleepSwitchStatus);

        int a = SaveKeyValues.getIntValues("sleep_star_time", 6) * 60;
        String aaaa = "";
        if (a <= 255) {
            aaaa = ByteUtil.algorismToHEXString(a >> 8);
        }
        String ss = ByteUtil.algorismToHEXString(a);
        int b = SaveKeyValues.getIntValues("sleep_end_time", 22) * 60;

        String bbbb = "";
        if (b <= 255) {
            bbbb = ByteUtil.algorismToHEXString(b >> 8);
        }
        String bb = ByteUtil.algorismToHEXString(b);
        // Each time gets its high part only when it is at most 255 minutes, using the same rule as
        // getHeartAutoValue.
        String hexstring = sleepSwitchStatusString + aaaa + ss + bbbb + bb;
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x0f, value);

    }

    /**
     * Do-not-disturb window: status, then start (default 22 hours) and end (default 8 hours)
     * minutes under type 0x14. A start later than the end is allowed and is passed through
     * unchanged.
     */
    public static byte[] getDisturbSwitchValue() {
        int disturbSwitchStatus = SaveKeyValues.getIntValues("disturb_status", 0);
        String disturbSwitchStatusString = ByteUtil.algorismToHEXString(disturbSwitchStatus);

        int a = SaveKeyValues.getIntValues("disturb_star_time", 22) * 60;

        String aaaa = "";
        if (a <= 255) {
            aaaa = ByteUtil.algorismToHEXString(a >> 8);
        }
        String ss = ByteUtil.algorismToHEXString(a);
        int b = SaveKeyValues.getIntValues("disturb_end_time", 8) * 60;
        String bbbb = "";
        if (b <= 255) {
            bbbb = ByteUtil.algorismToHEXString(b >> 8);
        }
        String bb = ByteUtil.algorismToHEXString(b);
        String hexstring = disturbSwitchStatusString + aaaa + ss + bbbb + bb;
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x14, value);
    }

    /**
     * Hand-side setting: the stored "HANDState" string is parsed to an int and sent as a one-field
     * payload under type 0x06.
     */
    public static byte[] getSetHandSideValue() {
        int s = parseIntOrZero(SaveKeyValues.getStringValues("HANDState", "0"));
        String handStr = ByteUtil.algorismToHEXString(s);
        String hexstring = handStr;
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x06, value);
    }

    /**
     * Builds a four-field reminder payload under type 0x08 from stored strings parsed with
     * parseIntOrZero.
     */
    public static byte[] getSetWatchRemindValue() {
        String messageCount = SaveKeyValues.getStringValues("", "0");
        String callStatus = SaveKeyValues.getStringValues("", "0");
        String remindStatus = SaveKeyValues.getStringValues("", "0");
        String isRemindStatus = SaveKeyValues.getStringValues("", "0");

        int messageCountInt = parseIntOrZero(messageCount);
        int callStatusInt = parseIntOrZero(callStatus);
        int remindStatusInt = parseIntOrZero(remindStatus);
        int isRemindStatusInt = parseIntOrZero(isRemindStatus);

        String messageCountString = ByteUtil.algorismToHEXString(callStatusInt);
        String callStatusString = ByteUtil.algorismToHEXString(messageCountInt);
        String remindStatusString = ByteUtil.algorismToHEXString(remindStatusInt);
        String isRemindStatusString = ByteUtil.algorismToHEXString(isRemindStatusInt);

        // The four hex fields are sent in this concatenation order.
        String hexstring = messageCountString + callStatusString + remindStatusString + isRemindStatusString;
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x08, value);
    }

    /**
     * Builds the per-app notification switch list under type 0x07: eleven flags are always sent,
     * and later flags are added only for devices with a long enough push resource.
     */
    public static byte[] getSetCallRemindValue() {
        String call_phone = SaveKeyValues.getStringValues("CALLState", "0");
        String msg = SaveKeyValues.getStringValues("SMSState", "0");
        String wexin = SaveKeyValues.getStringValues("WECHATState", "0");
        String qq = SaveKeyValues.getStringValues("QQState", "0");
        String facebook = SaveKeyValues.getStringValues("FaceBookState", "0");
        String twitter = SaveKeyValues.getStringValues("TwitterState", "0");
        String skype = SaveKeyValues.getStringValues("SkypeState", "0");
        String line = SaveKeyValues.getStringValues("LineState", "0");
        String whatsapp = SaveKeyValues.getStringValues("WhatsappState", "0");
        String kakaotalk = SaveKeyValues.getStringValues("KakaoTalkState", "0");
        String snapchat = SaveKeyValues.getStringValues("INSTAGRAMState", "0");
        String linkedin = SaveKeyValues.getStringValues("linkdedInState", "0");
        String vibe = SaveKeyValues.getStringValues("SNAPCHATState", "0");
        String tiktok = SaveKeyValues.getStringValues(Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK, "0");
        String telegram = SaveKeyValues.getStringValues("INSTATE_TELEGRAM", "0");
        String okru = SaveKeyValues.getStringValues("INSTATE_OK_RU", "0");
        String vk = SaveKeyValues.getStringValues("INSTATE_VK", "0");
        String tenchat = SaveKeyValues.getStringValues("INSTATE_TEN_CHAT", "0");
        String viber = SaveKeyValues.getStringValues("MSG_NOTIFY_STATE_VIBER", "0");
        String messenger = SaveKeyValues.getStringValues("MSG_NOTIFY_STATE_MESSENGER", "0");
        String zalo = SaveKeyValues.getStringValues("MSG_NOTIFY_STATE_ZALO", "0");

        // Each stored flag string must be numeric; parseIntOrZero maps only null to 0, and any
        // other non-numeric text throws NumberFormatException.
        int call_phone_int = parseIntOrZero(call_phone);
        int msg_int = parseIntOrZero(msg);
        int wexin_int = parseIntOrZero(wexin);
        int qq_int = parseIntOrZero(qq);
        int facebook_int = parseIntOrZero(facebook);
        int twitter_int = parseIntOrZero(twitter);
        int skype_int = parseIntOrZero(skype);
        int line_int = parseIntOrZero(line);
        int whatsapp_int = parseIntOrZero(whatsapp);
        int kakaotalk_int = parseIntOrZero(kakaotalk);
        int snapchat_int = parseIntOrZero(snapchat);

        String call_phone_string = ByteUtil.algorismToHEXString(call_phone_int);
        String msg_string = ByteUtil.algorismToHEXString(msg_int);
        String wexin_string = ByteUtil.algorismToHEXString(wexin_int);
        String qq_string = ByteUtil.algorismToHEXString(qq_int);
        String facebook_string = ByteUtil.algorismToHEXString(facebook_int);
        String twitter_string = ByteUtil.algorismToHEXString(twitter_int);
        String skype_string = ByteUtil.algorismToHEXString(skype_int);
        String line_string = ByteUtil.algorismToHEXString(line_int);
        String whatsapp_string = ByteUtil.algorismToHEXString(whatsapp_int);
        String kakaotalk_string = ByteUtil.algorismToHEXString(kakaotalk_int);
        String snapchat_string = ByteUtil.algorismToHEXString(snapchat_int);

        String hexstring = call_phone_string
                + msg_string
                + wexin_string
                + qq_string
                + facebook_string
                + twitter_string
                + skype_string
                + line_string
                + whatsapp_string
                + kakaotalk_string
                + snapchat_string;
        // The device's push resource length decides how many extra app flags it accepts
        int pp = StringUtils.length(MySPUtils.getPushResource());
        // The thresholds rise by 2, so the extra flags are added in a fixed order and a device
        // receives a prefix of the list. Example: a push resource of length 27 passes the 22, 24
        // and 26 checks and gets 14 flags; length 22 or less gets the base eleven.
        if (pp > 22) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(linkedin));
        }
        if (pp > 24) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(vibe));
        }
        if (pp > 26) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(tiktok));
        }
        if (pp > 28) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(telegram));
        }
        if (pp > 30) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(okru));
        }
        if (pp > 32) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(vk));
        }
        if (pp > 34) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(tenchat));
        }
        if (pp > 36) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(viber));
        }
        if (pp > 38) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(messenger));
        }
        if (pp > 40) {
            hexstring += ByteUtil.algorismToHEXString(parseIntOrZero(zalo));
        }


        // The hex text holds one field per app in the order appended above, and the device matches
        // flags by position.
        byte[] value = ByteUtil.hexStringToBytes(hexstring);
        return getProtocol((byte) 0x12, (byte) 0x07, value);
    }

    /**
     * Chooses between two push formats: battary == 1 selects type 0x12 and any other value selects
     * 0x11; the caller supplies the finished payload.
     */
    public static byte[] getSendPushRemindValue(int battary, byte[] value) {
        boolean isNewPush = (battary == 1);
        return getProtocol((byte) 0x12, isNewPush ? (byte) 0x12 : (byte) 0x11, value);
    }

    /**
     * Contact sync, delete, SOS contact and the two weather builders below only wrap a
     * caller-built payload under their own type byte; a null payload becomes a bare 8-byte frame.
     */
    public static byte[] getSynContractValue(byte[] value) {

        return getProtocol((byte) 0x12, (byte) 0x13, value);
    }

    public static byte[] getDeleteContractValue(byte[] value) {
        return getProtocol((byte) 0x12, (byte) 0x17, value);
    }

    public static byte[] getSOSContractValue(byte[] value) {
        return getProtocol((byte) 0x12, (byte) 0x25, value);
    }

    public static byte[] getWeatherInfoValue(byte[] value) {
        return getProtocol((byte) 0x12, (byte) 0x20, value);
    }

    public static byte[] getWeatherInfoValue2(byte[] value) {
        return getProtocol((byte) 0x12, (byte) 0x28, value);
    }

    /**
     * The switch builders below each send one on/off byte: find-me 0x0b, camera 0x0c, then the
     * measurement streams, all under key 0x12.
     */
    public static byte[] getSetFindMeValue(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x0b, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSetCaremaValue(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x0c, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSportHeartRateRecive(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x0D, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSportBloodRateRecive(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x0E, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSportMeasureRecive(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x18, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSportECGRecive(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x1a, (byte) (isOpen ? 0x01 : 0x00));
    }

    /**
     * These three use key 0x15 instead of 0x12, with types 0x01, 0x0D and 0x06.
     */
    public static byte[] getSportKeyGet(boolean isOpen) {
        return SwitchProtocol((byte) 0x15, (byte) 0x01, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getSportKeyDayGet(boolean isOpen) {
        return SwitchProtocol((byte) 0x15, (byte) 0x0D, (byte) (isOpen ? 0x01 : 0x00));
    }

    public static byte[] getTurnOnRealTimeStep(boolean isOpen) {
        return SwitchProtocol((byte) 0x15, (byte) 0x06, (byte) (isOpen ? 0x01 : 0x00));
    }

    /**
     * The language id is cast to a byte, so only its low 8 bits are sent.
     */
    public static byte[] getSetLanguage(int id) {
        return SwitchProtocol((byte) 0x12, (byte) 0x15, (byte) id);
    }

    public static byte[] getTestDatas(boolean isOpen) {
        return SwitchProtocol((byte) 0x12, (byte) 0x10, (byte) (isOpen ? 0x01 : 0x00));
    }

    /**
     * Pairing sends the fixed value 0x02 under type 0x0A.
     */
    public static byte[] getPair() {
        return SwitchProtocol((byte) 0x12, (byte) 0x0A, (byte) 0x02);
    }

    /**
     * Fixed 9-byte frame for a single-byte value. Length 0x0006 is 9 - 3 and payload length
     * 0x0001, so the bytes match getProtocol called with a one-byte array.
     */
    public static byte[] SwitchProtocol(byte key, byte type, byte value) {
        byte[] datas = new byte[]{
                (byte) 0xcd,
                (byte) 0x00,
                (byte) 0x06,
                key,
                (byte) 0x01,
                type,
                (byte) 0x00,
                (byte) 0x01,
                value
        };
        return datas;
    }

    /**
     * Bare 8-byte frame with no payload: length field 5 (8 - 3), and the payload-length bytes 6
     * and 7 are left at Java's default zero.
     */
    public static byte[] getNoValueProtocol(byte key, byte type) {
        Integer length = getLength();

        byte[] datas = new byte[length];
        datas[0] = (byte) 0xcd;
        // Only the bytes of temp from index 2 onward are copied, starting at position 1, so the
        // length field fills positions 1 and 2 before the key at 3.
        byte[] temp = ByteUtil.intToBytes(length - 3);
        System.arraycopy(temp, 2, datas, 1, (temp.length - 2));
        datas[3] = key;
        datas[4] = (byte) 0x01;
        datas[5] = type;
        return datas;
    }

    /**
     * Header size: 6 bytes up to and including the type byte, plus the 2-byte payload-length
     * field.
     */
    public static Integer getLength() {
        return 6 + 2;
    }

    /**
     * General frame: the 8-byte header followed by the value. Example with a 4-byte value: 12
     * bytes in total, length field 9, payload length 4, and the payload at bytes 8..11.
     */
    public static byte[] getProtocol(byte key, byte type, byte[] value) {
        // Null falls back to the bare frame; an empty array gives the same 8 bytes, since both
        // lengths come out the same.
        if (value == null) {
            return getNoValueProtocol(key, type);
        }
        Integer length = value.length + getLength();

        byte[] datas = new byte[length];
        datas[0] = (byte) 0xcd;
        byte[] temp = ByteUtil.intToBytes(length - 3);
        System.arraycopy(temp, 2, datas, 1, (temp.length - 2));
        datas[3] = key;
        datas[4] = (byte) 0x01;
        datas[5] = type;
        // The payload length uses the same tail-copy as the frame length, landing at positions 6
        // and 7 just before the payload.
        temp = ByteUtil.intToBytes(value.length);
        System.arraycopy(temp, 2, datas, 6, (temp.length - 2));
        // Payload copy comes last so it starts exactly at offset 8, after the header.
        System.arraycopy(value, 0, datas, 8, value.length);

        return datas;
    }

    /**
     * Binding and unbinding are bare frames that differ only in key: 0x13 to bind, 0x14 to unbind.
     */
    public static byte[] getIsBingding(boolean toBingde) {
        if (toBingde) {
            return getNoValueProtocol((byte) 0x13, (byte) 0x01);
        } else {
            return getNoValueProtocol((byte) 0x14, (byte) 0x01);
        }
    }

    /**
     * Type 1 requests key 0x18 and type 2 requests key 0x19; any other type returns an empty
     * array, which callers must not send as a frame.
     */
    public static byte[] getDeviceSetInfo(int type) {
        if (type == 1) {
            return getNoValueProtocol((byte) 0x18, (byte) 0x01);
        } else if (type == 2) {
            return getNoValueProtocol((byte) 0x19, (byte) 0x01);
        }
        return new byte[]{};
    }

    /**
     * The caller's byte becomes the type under key 0x1A, so one builder covers every setting
     * query.
     */
    public static byte[] getSetInfoByKey(byte key) {

        byte[] datas = getNoValueProtocol((byte) 0x1A, key);

        return datas;
    }

    public static byte[] getResetDevice() {
        return getNoValueProtocol((byte) 0x1D, (byte) 0x01);
    }

    /**
     * Bare frame under key 0x12 type 0x19.
     */
    public static byte[] getEnterOtaMode() {
        byte[] datas = getNoValueProtocol((byte) 0x12, (byte) 0x19);
        return datas;
    }

    /**
     * Dial-update start: the id and language bytes lead, followed by value1 and value2, all passed
     * to NumberUtils.combineBytes under key 0x1f type 0x02. The overload below omits value2.
     */
    public static byte[] getDialUpdateStartValue(byte id, byte language, byte[] value1, byte[] value2) {
        byte[] prefix = new byte[]{
                id,
                language,
        };
        return getProtocol((byte) 0x1f, (byte) 0x02, NumberUtils.combineBytes(prefix, value1, value2));

    }

    public static byte[] getDialUpdateStartValue(byte id, byte language, byte[] value1) {
        byte[] prefix = new byte[]{
                id,
                language,
        };
        return getProtocol((byte) 0x1f, (byte) 0x02, NumberUtils.combineBytes(prefix, value1));

    }

    /**
     * Dial transfer uses key 0x1f with type 0x02 to start, 0x01 for file data and 0x03 to finish.
     */
    public static byte[] getDialUpdateFileValue(byte[] value) {

        return getProtocol((byte) 0x1f, (byte) 0x01, value);
    }

    public static byte[] getDialUpdateFinishValue(byte[] value) {
        return getProtocol((byte) 0x1f, (byte) 0x03, value);
    }

    /**
     * Dial status and clock info are bare key 0x20 reads that differ only in type, 1 or 2.
     */
    public static byte[] getDialUpdateStatus() {
        return getReadDialValue(1);
    }

    public static byte[] getDialClockInfo() {
        return getReadDialValue(2);
    }

    /**
     * Reply to a dial control request: one status byte under key 0x20 type 0x03.
     */
    public static byte[] getDialDeviceContrlReponse(byte status) {
        return getProtocol((byte) 0x20, (byte) 0x03, new byte[]{status});
    }

    /**
     * The int type is cast to a byte, so only values 0–255 map one-to-one onto types.
     */
    public static byte[] getReadDialValue(int type) {
        return getNoValueProtocol((byte) 0x20, (byte) type);
    }

    /**
     * Generic file transfer mirrors the dial flow under key 0x22: type 0x02 start, 0x01 data, 0x03
     * finish as a bare frame.
     */
    public static byte[] getFileDataValue(byte[] value) {
        return getProtocol((byte) 0x22, (byte) 0x01, value);
    }

    public static byte[] getFileStartValue(byte[] value) {
        return getProtocol((byte) 0x22, (byte) 0x02, value);
    }

    public static byte[] getFileFinishValue() {
        return getNoValueProtocol((byte) 0x22, (byte) 0x03);
    }

    public static byte[] getFileSendStatus() {
        return getReadFileValue(1);
    }

    /**
     * File status reads use key 0x23 with the caller's type cast to a byte.
     */
    public static byte[] getReadFileValue(int type) {
        return getNoValueProtocol((byte) 0x23, (byte) type);
    }

    public static byte[] getTempUniteValue(byte[] values) {
        return getProtocol((byte) 0x12, (byte) 0x21, values);
    }

    /**
     * The three measurement switches share key 0x12 type 0x24; the first payload byte picks the
     * measurement (1, 2 or 3) and the second is on/off.
     */
    public static byte[] getSportMeasureHeartRecive(boolean isOpen) {
        byte[] data = new byte[]{
                (byte) 0x01, (byte) (isOpen ? 0x01 : 0x00)
        };
        return getProtocol((byte) 0x12, (byte) 0x24, data);
    }

    public static byte[] getSportMeasureBloodRecive(boolean isOpen) {
        byte[] data = new byte[]{
                (byte) 0x02, (byte) (isOpen ? 0x01 : 0x00)
        };
        return getProtocol((byte) 0x12, (byte) 0x24, data);
    }

    public static byte[] getSportMeasureSpoRecive(boolean isOpen) {
        byte[] data = new byte[]{
                (byte) 0x03, (byte) (isOpen ? 0x01 : 0x00)
        };
        return getProtocol((byte) 0x12, (byte) 0x24, data);
    }

    /**
     * Payload is the type byte followed by the UTF-8 bytes of value; a null value throws
     * NullPointerException at getBytes.
     */
    public static byte[] getPayValue(byte type, String value) {
        return getProtocol((byte) 0x12, (byte) 0x26, NumberUtils.combineBytes(new byte[]{type}, value.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] getAliPayTouchuan(byte[] value) {
        return getProtocol((byte) 0x12, (byte) 0x27, value);
    }

    /**
     * Voice-chat frames share key 0x24 type 0x04, and their first payload byte is the sub-type: 1
     * begin (user id and state), 2 data, 3 finish, 4 reply.
     */
    public static byte[] getVoiceChatBegin(long userid, byte state) {
        byte type = 0x01;
        byte[] typeBytes = new byte[]{type};
        byte[] useridBytes = ByteUtil.longToByte(userid);
        return getProtocol((byte) 0x24, (byte) 0x04, NumberUtils.combineBytes(typeBytes, useridBytes, new byte[]{state}));
    }

    /**
     * Data packet layout: sub-type, the short sequence number, the audio bytes, then the crc
     * encoded by ByteUtil.intToBytes.
     */
    public static byte[] getVoiceChatData(short seq, byte[] data, int crc) {
        byte type = 0x02;
        byte[] typeBytes = new byte[]{type};
        byte[] seqBytes = ByteUtil.shortToByte(seq);
        byte[] crcBytes = ByteUtil.intToBytes(crc);
        return getProtocol((byte) 0x24, (byte) 0x04, NumberUtils.combineBytes(typeBytes, seqBytes, data, crcBytes));
    }

    /**
     * Finish carries only the sub-type byte 0x03.
     */
    public static byte[] getVoiceChatFinish() {
        byte type = 0x03;
        byte[] typeBytes = new byte[]{type};
        return getProtocol((byte) 0x24, (byte) 0x04, NumberUtils.combineBytes(typeBytes));
    }

    public static byte[] getVoiceChatReply(short msgid, byte reply) {
        byte type = 0x04;
        byte[] typeBytes = new byte[]{type};
        byte[] seqBytes = ByteUtil.shortToByte(msgid);
        return getProtocol((byte) 0x24, (byte) 0x04, NumberUtils.combineBytes(typeBytes, seqBytes, new byte[]{reply}));
    }

    /**
     * User-list frames use type 0x01 with sub-type 0x00 for list data and 0x01, followed by the
     * short count, for the finish frame.
     */
    public static byte[] getVoiceUserList(byte[] data) {
        byte type = 0x00;
        byte[] typeBytes = new byte[]{type};
        return getProtocol((byte) 0x24, (byte) 0x01, NumberUtils.combineBytes(typeBytes, data));
    }

    public static byte[] getVoiceRestUserList() {
        return getNoValueProtocol((byte) 0x24, (byte) 0x05);
    }

    public static byte[] getVoiceUserListFinish(short c) {
        byte type = 0x01;
        byte[] typeBytes = new byte[]{type};
        return getProtocol((byte) 0x24, (byte) 0x01, NumberUtils.combineBytes(typeBytes, ByteUtil.shortToByte(c)));
    }

    /**
     * Add-friend payload: the user id bytes, a one-byte name length, the UTF-8 name, then a
     * trailing 0x00, under type 0x02.
     */
    public static byte[] getVoiceChadAddFriend(long id, String name) {
        byte[] namebyte = name.getBytes(StandardCharsets.UTF_8);
        byte[] userIdBytes = ByteUtil.longToByte(id);

        // The length is a single byte, so a name over 255 UTF-8 bytes wraps and no longer matches
        // the name bytes sent.
        byte[] nameBytes = {(byte)namebyte.length};
        return getProtocol((byte) 0x24, (byte) 0x02, NumberUtils.combineBytes(userIdBytes, NumberUtils.combineBytes(nameBytes,namebyte), new byte[]{0x00}));
    }

    /**
     * Delete-friend sends only the encoded id under type 0x03.
     */
    public static byte[] getVoiceChatDeleteFriend(long id) {
        return getProtocol((byte) 0x24, (byte) 0x03, ByteUtil.longToByte(id));
    }

    /**
     * History start payload is the id bytes followed by the type byte under type 0x06; the empty
     * leading array adds nothing.
     */
    public static byte[] getVoiceChatHistoryStart(long id, byte type) {
        byte[] bytes = ByteUtil.longToByte(id);

        byte[] types={type};
        return getProtocol((byte) 0x24, (byte) 0x06, NumberUtils.combineBytes(new byte[]{}, NumberUtils.combineBytes(bytes,types)));
    }

    /**
     * History data frames reuse type 0x06 with the caller's bytes as the payload.
     */
    public static byte[] getVoiceChatHistoryData(byte[] data) {
        return getProtocol((byte) 0x24, (byte) 0x06, NumberUtils.combineBytes(new byte[]{}, data));
    }

    /**
     * Sends the logged-in user's id and nickname, encoded by WatchUser with a trailing 0 byte
     * argument, under type 0x07.
     */
    public static byte[] getVoiceChatSyncUserInfo() {
        QueryDataReponse user = DBHelper.getUserInfo();
        // With no stored user the command still goes out, as a bare frame, so the device is not
        // left waiting.
        if (user == null) {
            return getNoValueProtocol((byte) 0x24, (byte) 0x07);
        } else {

            return getProtocol((byte) 0x24, (byte) 0x07, new WatchUser(
                    user.getId(),
                    user.getNickname(),
                    (byte)0
            ).encode());
        }
    }

    /**
     * Key 0x1c type 0x0F with a caller-built payload.
     */
    public static byte[] getSleepResultOfRecently(byte[] value) {
        return getProtocol((byte) 0x1c, (byte) 0x0F, value);
    }

    /**
     * Sends 8 bytes under key 0x1c type 0x10: the current time in epoch seconds, then the zone
     * offset in seconds, each big-endian.
     */
    public static byte[] getTimeStamp() {
        // getRawOffset leaves daylight saving out, so during summer time the offset sent is the
        // standard one. Example: a UTC+8 zone gives 28800, sent as 00 00 70 80.
        int timeZone = (TimeZone.getDefault().getRawOffset()) / 1000;
        // Milliseconds become seconds before the cast, so the count fits in an int.
        int time = (int) (System.currentTimeMillis() / 1000);
        ArrayList<Byte> datas = new ArrayList<>();
        datas.add((byte) ((time >> 24) & 0xff));
        datas.add((byte) ((time >> 16) & 0xff));
        datas.add((byte) ((time >> 8) & 0xff));
        datas.add((byte) (time & 0xff));
        // The offset can be negative; the shifts keep its sign bits, so a west-of-UTC zone arrives
        // as its two's-complement value.
        datas.add((byte) (timeZone >> 24));
        datas.add((byte) (timeZone >> 16));
        datas.add((byte) (timeZone >> 8));
        datas.add((byte) (timeZone));
        // The list is copied element by element into a plain array because getProtocol takes
        // byte[].
        byte[] temp = new byte[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            temp[i] = datas.get(i);
        }
        return getProtocol((byte) 0x1c, (byte) 0x10, temp);

    }

    /**
     * The short status goes through ByteUtil.shortToByte as the whole payload of key 0x12 type
     * 0xf9.
     */
    public static byte[] getSleepOfBegin(short status) {
        return getProtocol((byte) 0x12, (byte) 0xf9, ByteUtil.shortToByte(status));
    }


    /**
     * Turns stored flag strings into ints; only null maps to 0, while an empty or non-numeric
     * string makes Integer.parseInt throw NumberFormatException.
     */
    private static int parseIntOrZero(String value) {
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * TAG is static and mutable, so setTAG changes the value every later getTAG caller sees.
     */
    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String TAG) {
        SendData.TAG = TAG;
    }
}
