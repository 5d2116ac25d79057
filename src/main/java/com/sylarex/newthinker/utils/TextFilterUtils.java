/*
 * Builds input guards for an EditText, each reporting a rejection with a toast. One is an
 * InputFilter that rejects inserted text containing emoji-range characters. The other is a
 * TextWatcher that trims the text once its UTF-8 size passes a byte limit.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylarex.newthinker.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class TextFilterUtils {
	public static InputFilter[] createEmojiFilter(final Context context){
		return new InputFilter[] { new InputFilter() {
			Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231A-\u23F3]|[\u2600-\u27FF]|[\u25AA-\u2B1C]|([\uFE0F]+)|[\u2B50]|[\u2B55]|[\u23E9-\u23EC]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Tests the whole source, not just start to end. Returning "" discards the entire
				// insertion, so pasting "ab" plus one emoji inserts nothing, while returning null
				// keeps the insertion unchanged.
				if (pattern.matcher(source).find()) {
					ToastUtils.show(context, R.string.text_illegal_input, 500);
					return "";
				}
				return null;
			}
		} };
	}

	public static TextWatcher createByteLimitWatcher(final Context context, final EditText editText, final int maxBytes){
		return new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private int limit = maxBytes;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int len;
				try {
					// Chinese characters take 3 bytes each in UTF-8, so with maxBytes 10, four of
					// them total 12 bytes and len becomes -2.
					len = limit - s.toString().getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					len = 0;
				}
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				if (len < 0 && selectionStart > 0) {
					ToastUtils.show(context, R.string.text_outof_limit);
					if (selectionStart - 1 > 0) {
						// Removes the character before the cursor, plus any selected span. If this
						// watcher is attached to editText, setText fires afterTextChanged again,
						// so trimming repeats one character at a time until len is no longer
						// negative. With 12 bytes and the cursor at 4, one pass leaves 9 bytes.
						s.delete(selectionStart - 1, selectionEnd);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
			}
		};
	}
}
