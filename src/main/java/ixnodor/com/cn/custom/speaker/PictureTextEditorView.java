/*
 * Turns ☆-delimited file paths inside text into pictures. On construction getmContentList splits
 * the current text into text pieces and path pieces, the text is cleared, and renderContent
 * rebuilds it. It appends the text pieces and inserts each path as "{{path}}" text under an
 * ImageSpan between line breaks. Pictures are subsampled near a size bound, then rescaled to a
 * third of the screen width. A vertical drag drops focus.
 */
package ixnodor.com.cn.custom.speaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器
 */

public class PictureTextEditorView extends AppCompatEditText {

    private final String TAG = PictureTextEditorView.class.getSimpleName();
    /**
     * Reused: getmContentList clears and refills it, so every call returns this same list.
     */
    private List<String> contentList;
    private Context context;
    /**
     * Serves both as the break placed around pictures and as the regex that getmContentList strips
     * from the text.
     */
    private String lineSeparator = "\n";

    public PictureTextEditorView(Context context) {
        super(context);
        init(context);
    }

    public PictureTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureTextEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside every constructor, so any text present at construction is parsed and rendered
     * once in its place; context must be set before renderContent, which loads bitmaps.
     */
    private void init(Context context) {
        this.context = context;
        // contentList is null until this call creates it from the text the superclass constructor
        // set.
        this.contentList = getmContentList();
        // Cleared so renderContent rebuilds from the pieces instead of adding them after the raw ☆
        // text.
        setText("");
        renderContent();
    }

    /***加载本地图片*/
    public Bitmap loadScaledBitmap(String urlPath, int maxWidth, int maxHeight) {
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urlPath, op);

        op.inSampleSize = calculateInSampleSize(op, maxWidth, maxHeight);
        op.inJustDecodeBounds = false;
        //根据计算的inSampleSize得到压缩后图片
        Bitmap bitmap = BitmapFactory.decodeFile(urlPath, op);
        // A missing or unreadable file gives no bitmap; the image span is then left empty.
        if (bitmap == null) {
            return null;
        }
        //获取屏幕的宽度
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        int scalingBitmapWidth = screenWidth / 3;
        int originBitmapWidth = bitmap.getWidth();
        int scalingBitmapHeight = screenWidth * bitmap.getHeight() / originBitmapWidth / 3;
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, scalingBitmapWidth, scalingBitmapHeight, false);
        return scaleBitmap;
    }

    /**
     * 计算采样压缩比例
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //原图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Stays 1 when both sides fit; otherwise the smaller rounded ratio is used. Example: 2000
        // wide and 3000 high against 480x800 gives round(4.17)=4 and round(3.75)=4, so 4; 1000x900
        // gives 2 and 1, so 1.
        if (height > reqHeight || width > reqWidth) {
            //if判断是否超出限制 超出即需要计算压缩率
            //如果高或者宽比限制高或者宽大，就需要给一个压缩比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //选择宽和高压缩比例较小的那个
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private SpannableString insertImageSpan(String filePath, Bitmap bitmap) {
        Editable editable = getEditableText();
        // The result is "\n{{path}}\n" at the cursor. Each insert at curIndex lands ahead of the
        // previous one, so the break inserted first ends up after the image and the last one
        // before it.
        int curIndex = getSelectionStart();
        //在插入的地方换行
        SpannableString spHide = new SpannableString(lineSeparator);
        editable.insert(curIndex, spHide);
        //用图片替换显示 {{路径}} 文本
        String text = "{{" + filePath + "}}";
        SpannableString ss = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        ss.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (curIndex < 0 || curIndex >= editable.length()) {
            editable.append(ss);
        } else {
            //光标所在位置插入文字
            editable.insert(curIndex, ss);
        }
        //在插入的地方换行
        editable.insert(curIndex, spHide);
        return ss;
    }

    private void renderContent() {
        if (contentList.size() > 0) {
            for (String content : contentList) {
                // Pieces holding "☆" are image paths; getmContentList keeps the marker on them
                // after the split.
                if (content.indexOf("☆") != -1) {
                    // 是图片的地址
                    String filePath = content.replace("☆", "");
                    insertImageSpan(filePath, loadScaledBitmap(filePath, 480, 800));
                } else {
                    append(new SpannableString(content));
                }
            }
        }
    }

    // 按☆拆分文本内容
    public List<String> getmContentList() {
        if (contentList == null) contentList = new ArrayList<>();
        contentList.clear();
        String string = getText().toString();
        // Every break goes, including those around pictures, so text pieces come back without line
        // breaks.
        string = string.replaceAll(lineSeparator, "");
        if (string.length() > 0 && string.contains("☆")) {
            // Example: "ab☆/p.jpg☆cd" gives "ab", "☆/p.jpg", "cd"; trailing empty pieces are
            // dropped.
            String[] arr = string.split("☆");
            // Text and paths alternate, so every second piece is a path and keeps its marker.
            for (int i = 0; i < arr.length; i++) {
                contentList.add(i % 2 == 1 ? "☆" + arr[i] : arr[i]);
            }
        } else {
            // The whole text becomes one piece, or the empty string when there is no text, so the
            // list always has at least one entry.
            contentList.add(string);
        }
        return contentList;
    }

    float touchStartY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event still reaches super, so normal cursor and selection handling continues.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                this.requestFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                float offsetY = Math.abs(touchStartY - y);
                // Only vertical distance from the down point counts; beyond 20 pixels focus is
                // cleared.
                if (offsetY > 20) {
                    this.clearFocus();
                }
                break;
        }
        //让事件流向父类
        return super.onTouchEvent(event);
    }

}
