/*
 * Checks text for emoji-range characters and EditText input for emptiness, using only static
 * helpers that hold no state, so calls need no order.
 */
package ixnodor.com.cn.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    public static final String[] emojiPatterns = {
            "[\\x{1F600}-\\x{1F64F}]",
            "[\\x{1F300}-\\x{1F5FF}]",
            "[\\x{1F680}-\\x{1F6FF}]",
            "[\\x{1F1E6}-\\x{1F1FF}]",
            "[\u2600-\u26ff]",
            "[\u2700-\u27bf]",
            "[\ufe00-\ufe0f]",
            "[\\x{1F900}-\\x{1F9FF}]",
            "[\\x{1F018}-\\x{1F270}]",
            "[\\x{FE00}-\\x{FE0F}]",
            "[\\x{238C}-\\x{2454}]",
            "[\\x{20D0}-\\x{20FF}]"
    };

    public static boolean containsEmoji(String string) {
        // The surrogate-pair classes match code points U+1F000–U+1F3FF and U+1F400–U+1F7FF; the
        // last class covers U+2600–U+27FF. The pattern is recompiled on each call, and an empty
        // string gives false.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]");
        Matcher emojiMatcher = emoji.matcher(string);
        return emojiMatcher.find();
    }

    public static boolean isEmptyText(EditText editText) {
        // A null EditText counts as empty.
        return editText == null || TextUtils.isEmpty(editText.getText().toString());
    }
}
