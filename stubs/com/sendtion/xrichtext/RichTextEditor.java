// Stand-in for XRichText (com.sendtion.xrichtext), the app's customised RichTextEditor: a scrolling
// column of text paragraphs (EditText) and pictures (ImageView read from a file path), which reports
// how many pictures and characters it holds and gives its content back as a list of EditData.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {
    /** One paragraph of the content: either text (inputStr) or a picture (imagePath). */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    public interface ImageCountChangeImp {
        void onImageCountChange(int count);
    }

    public interface WordCountChangeImp {
        void onWordCountChange(int count);
    }

    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private String keywords;
    private ImageCountChangeImp imageCountChangeImp;
    private WordCountChangeImp wordCountChangeImp;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageCountChangeImp(ImageCountChangeImp imp) {
        imageCountChangeImp = imp;
    }

    public void setWordCountChangeImp(WordCountChangeImp imp) {
        wordCountChangeImp = imp;
    }

    /** Words to show in colour in the text paragraphs. */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof EditText) highlight(((EditText) allLayout.getChildAt(i)).getText());
        }
    }

    private void highlight(Editable text) {
        if (TextUtils.isEmpty(keywords) || text == null) return;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        String s = text.toString();
        for (int from = s.indexOf(keywords); from >= 0; from = s.indexOf(keywords, from + keywords.length())) {
            text.setSpan(new ForegroundColorSpan(Color.RED), from, from + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Empties the editor. */
    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
        notifyCounts();
    }

    /** The index just past the last paragraph. */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public int getTotalImageCount() {
        int count = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof PictureView) count++;
        }
        return count;
    }

    private int getTotalWordCount() {
        int count = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View v = allLayout.getChildAt(i);
            if (v instanceof EditText) count += ((EditText) v).getText().length();
        }
        return count;
    }

    private void notifyCounts() {
        if (imageCountChangeImp != null) imageCountChangeImp.onImageCountChange(getTotalImageCount());
        if (wordCountChangeImp != null) wordCountChangeImp.onWordCountChange(getTotalWordCount());
    }

    /** Adds a text paragraph at the index. */
    public void addEditTextAtIndex(int index, CharSequence editStr) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setText(editStr);
        highlight(editText.getText());
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) lastFocusEdit = (EditText) v;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (wordCountChangeImp != null) wordCountChangeImp.onWordCountChange(getTotalWordCount());
            }
        });
        allLayout.addView(editText, Math.min(index, allLayout.getChildCount()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = editText;
        notifyCounts();
    }

    /** A picture paragraph: the file it shows and the width it is decoded for (0: the editor's). */
    private static class PictureView extends ImageView {
        final String path;
        final int width;

        PictureView(Context context, String path, int width) {
            super(context);
            this.path = path;
            this.width = width;
        }
    }

    /** Adds a picture read from the file at the index; a long press removes it. */
    public void addImageViewAtIndex(int index, String imagePath) {
        addImage(index, imagePath, 0);
    }

    private void addImage(int index, String imagePath, int width) {
        PictureView imageView = new PictureView(getContext(), imagePath, width);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(imageView);
        imageView.setOnLongClickListener(v -> {
            allLayout.removeView(v);
            notifyCounts();
            return true;
        });
        allLayout.addView(imageView, Math.min(index, allLayout.getChildCount()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyCounts();
    }

    private void loadImage(PictureView imageView) {
        int width = imageView.width > 0 ? imageView.width
                : getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageView.path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageView.path, options);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
    }

    /** Reads every picture again from its file (after a file was replaced). */
    public void refreshImages() {
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View v = allLayout.getChildAt(i);
            if (v instanceof PictureView) loadImage((PictureView) v);
        }
    }

    /**
     * Inserts a picture where the cursor is: the focused paragraph is split at the cursor, the
     * picture goes between the halves. Without a focused paragraph it goes at the end.
     */
    public void insertImage(String imagePath, int width) {
        if (lastFocusEdit == null || allLayout.indexOfChild(lastFocusEdit) < 0) {
            addImage(getLastIndex(), imagePath, width);
            addEditTextAtIndex(getLastIndex(), "");
            return;
        }
        String text = lastFocusEdit.getText().toString();
        int cursor = Math.max(0, Math.min(lastFocusEdit.getSelectionStart(), text.length()));
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        addImage(index + 1, imagePath, width);
        addEditTextAtIndex(index + 2, text.substring(cursor));
    }

    /** The content, paragraph by paragraph. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View v = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (v instanceof EditText) {
                data.inputStr = ((EditText) v).getText().toString();
            } else if (v instanceof PictureView) {
                data.imagePath = ((PictureView) v).path;
            }
            list.add(data);
        }
        return list;
    }
}
