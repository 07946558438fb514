/*
 * Each public check runs one precompiled pattern through matches, which returns false for null, so
 * callers need no null check.
 */
package com.ixrotra.kywproject.util;

import java.util.regex.Pattern;

/**
 * 输入校验工具类
 */
public class ValidateUtil {

    /**
     * 11 位手机号：1 开头，第二位 3-9
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 只含中文或英文字母
     */
    private static final Pattern CHINESE_OR_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");
    /**
     * 15 位或 18 位身份证号（18 位的末位可为 X）
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * 只含英文字母或数字
     */
    private static final Pattern LETTER_OR_DIGIT = Pattern.compile("^[A-Za-z0-9]+$");

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return matches(PHONE, phone);
    }

    public static boolean isValidName(String name) {
        return matches(CHINESE_OR_ENGLISH, name);
    }

    public static boolean isIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    public static boolean isLetterOrDigit(String text) {
        return matches(LETTER_OR_DIGIT, text);
    }
}
