package cn.cylaro.jrqx.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Length limit counted in English characters: an ASCII character counts 1, any other (e.g.
 * Chinese) counts 2. new EnglishCharFilter(60) allows 60 letters or 30 Chinese characters.
 */
public class EnglishCharFilter implements InputFilter {

    private final int max;

    public EnglishCharFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length of the text that stays: dest without the replaced range.
        int keep = getLength(dest, 0, dstart) + getLength(dest, dend, dest.length());
        if (keep + getLength(source, start, end) <= max) {
            // accept the input as it is
            return null;
        }
        int count = keep;
        int i = start;
        while (i < end) {
            count += getCharLength(source.charAt(i));
            if (count > max) {
                break;
            }
            i++;
        }
        return source.subSequence(start, i);
    }

    private static int getLength(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            length += getCharLength(text.charAt(i));
        }
        return length;
    }

    private static int getCharLength(char c) {
        return c < 128 ? 1 : 2;
    }
}
