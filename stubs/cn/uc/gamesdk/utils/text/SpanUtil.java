// Replacement for the SDK library: builds a SpannableString segment by segment; the colour and size
// calls style the segment appended last.
package cn.uc.gamesdk.utils.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanUtil {
	private SpanUtil() {
	}

	/** Starts a text with its first segment. */
	public static Builder append(CharSequence text) {
		return new Builder().append(text);
	}

	public static final class Builder {
		private final SpannableStringBuilder text = new SpannableStringBuilder();
		private int segmentStart;

		private Builder() {
		}

		public Builder append(CharSequence s) {
			segmentStart = text.length();
			text.append(s == null ? "" : s);
			return this;
		}

		public Builder foregroundColor(int color) {
			return span(new ForegroundColorSpan(color));
		}

		public Builder dipSize(int dip) {
			return span(new AbsoluteSizeSpan(dip, true));
		}

		public SpannableString build() {
			return new SpannableString(text);
		}

		private Builder span(Object span) {
			text.setSpan(span, segmentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}
	}
}
