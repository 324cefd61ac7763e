/*
 * Turns raw strings, numbers, second counts, dates and timestamps into display text, with one
 * static helper per format. The helpers are independent, except that formatPercent scales its
 * input and hands it to formatInteger.
 */
package ixnodor.com.cn.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    public static String stripNonDigits(final String target) {
        // Every character outside 0-9 is removed, so "a1-2b3" gives "123". The pattern is compiled
        // again on each call.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(target);
        return m.replaceAll("");
    }

    /**
     * 将金额格式化
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) return "0.00";
        DecimalFormat format = new DecimalFormat("0.00");
        // BigDecimal parses the text exactly and DecimalFormat rounds half-even to two places, so
        // "12.345" gives "12.34". Non-numeric text throws NumberFormatException.
        return format.format(new BigDecimal(amount.toString()));
    }

    /**
     * 将金额格式化
     */
    public static String formatDouble(double amount) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(amount);
    }

    /**
     * 将金额格式化，取整
     */
    public static String formatInteger(String amount) {
        // Empty or null input returns "0.00". Any number comes back with no decimals, rounded
        // half-even.
        if (TextUtils.isEmpty(amount)) return "0.00";
        DecimalFormat format = new DecimalFormat("0");
        return format.format(new BigDecimal(amount.toString()));
    }

    /**
     * 将百分比格式化，取整，补%
     */
    public static String formatPercent(String percent) {
        try {
            // Null or unparseable text lands in the catch and yields "-". For "0.125" the product
            // is 12.5, which formatInteger rounds half-even to "12", giving "12%".
            float f = Float.parseFloat(percent) * 100;
            return formatInteger(f + "") + "%";
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * 将数字分段
     */
    public static String formatPhoneNumber(String cellPhoneNumber) {
        // Needs at least 11 characters or substring throws. "12345678901" becomes "123 4567 8901",
        // and anything past index 11 is dropped.
        String phone = cellPhoneNumber.substring(0, 3) + " " + cellPhoneNumber.substring(3, 7) + " " + cellPhoneNumber.substring(7, 11);
        return phone;
    }

    public static String formatMinutesSeconds(Integer seconds) {
        if (seconds == null) return "-'-''";
        // Minutes are not capped at 59: 125 gives "02'05''" and 3725 gives "62'05''".
        int minutes = seconds / 60;
        seconds %= 60;
        StringBuffer sb = new StringBuffer();
        if (minutes < 10) sb.append("0");
        sb.append(minutes);
        sb.append("'");
        if (seconds < 10) sb.append("0");
        sb.append(seconds);
        sb.append("''");
        return sb.toString();
    }

    public static String formatDuration(Integer seconds) {
        if (seconds == null) return "-";
        // Same split as formatMinutesSeconds but joined by a colon, so 125 gives "02:05".
        int minutes = seconds / 60;
        seconds %= 60;
        StringBuffer sb = new StringBuffer();
        if (minutes < 10) sb.append("0");
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) sb.append("0");
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * 转字符串日期
     */
    public static String formatDate(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 转短数字字符串
     */
    public static String formatCountShort(Integer number) {
        if (number == null) return "";
        if (number < 10000) return number + "";
        // Both parts truncate: 12345 gives wan 1 and qian 2, so "1.2w". 10500 has qian 0 and
        // becomes "1w+".
        int wan = number / 10000;
        int qian = (number / 1000) % 10;
        if (qian > 0) {
            return wan + "." + qian + "w";
        }
        return wan + "w+";
    }

    /**
     * 格式化带万
     */
    public static String formatCountWan(Integer number) {
        if (number == null) return "";
        if (number < 10000) return number + "";
        // Integer division drops the remainder, so 25000 gives "2万".
        return (number / 10000) + "万";
    }

    /**
     * 时间戳转日期字符串
     */
    public static String formatTimestamp(Long timeStamp) {
        // The timestamp is in milliseconds. Null, zero and negative values give "".
        if (timeStamp == null || timeStamp <= 0) return "";
        Date date = new Date(timeStamp);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatTimestampWithPattern(Long timeStamp,String pattern) {
        if (timeStamp == null || timeStamp <= 0) return "";
        Date date = new Date(timeStamp);
        return new SimpleDateFormat(pattern).format(date);
    }
    /**
     * 分转元
     *
     * @param fen 金额（分）
     * @return 金额（元）
     */
    public static String formatFenToYuan(String fen) {
        String matchExp = "\\-?[0-9]+";    //数字匹配可以输入负号
        // Only an optional minus followed by digits passes, so "1.5" or "+5" return "". A null fen
        // throws NullPointerException.
        if (!fen.matches(matchExp)) {
            IxnodorUtils.logNoop("格式有误");
            return "";
        }
        BigDecimal decimal = BigDecimal.valueOf(Long.valueOf(fen));
        // The division is exact, so "5" gives "0.05", "150" gives "1.5" and "100" gives "1".
        // Long.valueOf throws for digit strings beyond the long range.
        BigDecimal divide = decimal.divide(new BigDecimal(100));
        return divide.toString();
    }

    /**
     * 数字转字符串
     */
    public static String formatNumber(Object value) {
        try {
            // Any Number is rounded half-even to at most two decimals, with trailing zeros
            // dropped: 3.14159 gives "3.14" and 2.0 gives "2". A non-Number argument throws
            // IllegalArgumentException, so "" is returned.
            return new DecimalFormat("0.##").format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
