// Stand-in for an unknown span-builder library (not served by any registry): a SpannableStringBuilder
// whose appends chain and can put a span on just the appended text.
package span.text.builder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanTextBuilder extends SpannableStringBuilder {

    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /** Appends text with span over exactly that text. */
    public SpanTextBuilder append(CharSequence text, Object span) {
        int start = length();
        super.append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
