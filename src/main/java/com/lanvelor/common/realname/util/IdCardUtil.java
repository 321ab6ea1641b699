package com.lanvelor.common.realname.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of the real-name input: a Chinese name, and an 18-digit resident ID card number (region,
 * birth date, ISO 7064 MOD 11-2 check digit).
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final String PROVINCES =
            "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91";

    /** Two to twenty Chinese characters; minority names may join parts with "·". */
    public static boolean isValidName(String name) {
        return name != null && name.length() >= 2 && name.length() <= 20
                && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** The error message, or "" when the number has the form, a real birth date and its check digit. */
    public static String checkIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号应为18位";
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date()) || idCard.substring(6, 10).compareTo("1900") < 0) {
                return "身份证号出生日期不正确";
            }
        } catch (ParseException e) {
            return "身份证号出生日期不正确";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证号校验位不正确";
        }
        return "";
    }

    /** True when the number names no province. */
    public static boolean isInvalidIdCard(String idCard) {
        return idCard == null || idCard.length() < 2 || !PROVINCES.contains(idCard.substring(0, 2));
    }
}
