package ixnodor.com.cn.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    public static final String[] emojiPatterns = {
            "[\u1f600-\u1f64F]",
            "[\u1f300-\u1f5fF]",
            "[\u1f680-\u1f6fF]",
            "[\u1f1e6-\u1f1fF]",
            "[\u2600-\u26ff]",
            "[\u2700-\u27bf]",
            "[\ufe00-\ufe0f]",
            "[\u1f900-\u1f9fF]",
            "[\u127000-\u127600]",
            "[\u65024-\u65039]",
            "[\u9100-\u9300]",
            "[\u8400-\u8447]"
    };

    public static boolean containsEmoji(String string) {
        // Matches surrogate pairs with high surrogate D83C or D83D, plus the BMP symbol range 2600
        // to 27FF; finding one match is enough.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]");
        Matcher emojiMatcher = emoji.matcher(string);
        return emojiMatcher.find();
    }

    public static boolean isEmptyText(EditText editText) {
        // A null EditText counts as empty.
        return editText == null || TextUtils.isEmpty(editText.getText().toString());
    }
}
