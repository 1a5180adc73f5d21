/*
 * Static string checks and conversions: filtering log lines, matching file suffixes, formatting
 * percentages, testing phone numbers and URL schemes, and stepping like or comment counts up or
 * down. Several of them return a fallback value such as false, "", 0 or the input instead of
 * throwing on null or non-numeric input.
 */
package cn.cylaro.jrqx.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 网络日志过滤：不打印空行和请求头（"Name: value"）
     */
    public static boolean isNeedLog(String message) {
        // Header lines look like "Content-Type: application/json": word characters or hyphens,
        // then a colon and a space. A line such as "Hello world" has no such prefix and is logged.
        return !TextUtils.isEmpty(message) && !message.matches("^[\\w-]+: .*");
    }

    /**
     * 后缀是否在数组中，不区分大小写
     */
    public static boolean suffixContains(String[] suffixArr, String suffix) {
        // The first case-insensitive match returns true. A null suffix never matches, because
        // equalsIgnoreCase(null) is false.
        for (String s : suffixArr) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0..1 的进度转百分比，如 0.429 -> "42%"
     */
    public static String parsePercent(double percent) {
        // The cast truncates rather than rounds: 0.429 * 100 = 42.9 gives "42%", and 1.0 gives
        // "100%".
        return (int) (percent * 100) + "%";
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        // The second digit must be 3 to 9, followed by nine more digits. "13812345678" passes;
        // "12345678901" fails on its second digit.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 第一张图片地址，没有时为 ""
     */
    public static String getFirstPicUrl(String[] imgs) {
        if (imgs == null || imgs.length == 0) {
            return "";
        }
        return imgs[0];
    }

    /**
     * 数字字符串转 int，不是数字时为 0
     */
    public static int formatStrToInt(String str) {
        try {
            // trim lets " 12 " parse. Null, "", "1.5" and values outside the int range all fall
            // into the catch and give 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计数加一。A text without digits (a label such as "赞") counts as 0; a text such as "1.2w"
     * stays as it is.
     */
    public static String addCount(String count) {
        try {
            // "5" becomes "6". "1.2w" fails to parse but contains a digit, so it is returned
            // unchanged. "赞" has no digit and becomes "1".
            return String.valueOf(Integer.parseInt(count.trim()) + 1);
        } catch (NumberFormatException e) {
            return count.matches(".*\\d.*") ? count : "1";
        }
    }

    /**
     * 计数减一，最小为 0
     */
    public static String delCount(String count) {
        try {
            // Math.max keeps "0" at "0" instead of going to "-1". A text with no digits becomes
            // "0".
            return String.valueOf(Math.max(0, Integer.parseInt(count.trim()) - 1));
        } catch (NumberFormatException e) {
            return count.matches(".*\\d.*") ? count : "0";
        }
    }

    /**
     * http 或 https 地址
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * data:image/...;base64, 图片
     */
    public static boolean isValidBase64Url(String url) {
        return url != null && url.startsWith("data:image/") && url.contains(";base64,");
    }

    /**
     * 电话链接 tel:
     */
    public static boolean isTelUrl(String url) {
        return url != null && url.startsWith("tel:");
    }

    /**
     * str 是否包含 target
     */
    public static boolean contains(String str, String target) {
        return str != null && target != null && str.contains(target);
    }
}
