/*
 * Pulls the first city-level region name out of a Chinese address string with a regular
 * expression, returning "" for null or empty input.
 */
package cn.cylaro.jrqx.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressResolutionUtil {
    private String addressResolution(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }

        Pattern pattern = Pattern.compile("(?<city>[^市]+自治州|.*?市|.*?地区|.*?行政单位|.+盟|市辖区|.*?县)");
        Matcher matcher = pattern.matcher(address);
        String city = "";

        // The loop stops at the first non-empty match, so the earliest region suffix in the
        // address wins.
        while (matcher.find()) {
            city = matcher.group(0);
            city = TextUtils.isEmpty(city) ? "" : city;
            if (!TextUtils.isEmpty(city)) {
                break;
            }
        }

        return city;
    }
}
