/*
 * An EditText that strips emoji as the user types. After every change a TextWatcher rebuilds the
 * text one code point at a time and drops each one that isEmoji matches. It writes the result back
 * only when something was dropped.
 */
package com.obveren.myutils.widght;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入 emoji 的输入框：输入后立即删掉其中的 emoji。
 * 用 TextWatcher 而不是 InputFilter，调用方的 setFilters 不会把它替换掉。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Walking by code point keeps both halves of a surrogate pair together. For "a😀"
                // (three chars) the emoji's pair is dropped as one unit, and only "a" remains.
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < s.length(); ) {
                    int codePoint = Character.codePointAt(s, i);
                    if (!isEmoji(codePoint)) {
                        text.appendCodePoint(codePoint);
                    }
                    i += Character.charCount(codePoint);
                }
                // Only a removal changes the length. This guard also ends the second
                // afterTextChanged call that replace itself triggers, because that pass finds
                // nothing to drop.
                if (text.length() != s.length()) {
                    s.replace(0, s.length(), text);
                }
            }
        });
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0xFE0F
                || codePoint == 0x20E3;
    }
}
