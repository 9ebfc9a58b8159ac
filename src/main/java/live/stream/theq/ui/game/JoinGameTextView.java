package live.stream.theq.ui.game;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.z;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import util.DisplayUtils;
import util.OutlineSpan;

import live.trivia.iq.nineapps.R;

/**
 * Bold pink text view whose text carries a white OutlineSpan built with the same padding that is
 * applied on all four sides.
 */
public final class JoinGameTextView extends z {
    private float shadowSize;
    private int padding;

    public JoinGameTextView(final Context context) {
        super(context);
        applyStyle(context);
    }

    public JoinGameTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        applyStyle(context);
    }

    public JoinGameTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    /**
     * Runs from every constructor, after super has applied any XML text.
     */
    private void applyStyle(final Context context) {
        shadowSize = DisplayUtils.dpToPx(2f, getContext());
        padding = (int) shadowSize;
        setShadowLayer(shadowSize, 0, 0, 0);
        setPadding(padding, padding, padding, padding);
        setTextColor(android.support.v4.b.b_2.c(context, R.color.theq_pink));
        setTypeface(getTypeface(), Typeface.BOLD);

        // Text from XML is rewrapped in the outline span here; empty text is left as it is.
        if(getText().length() > 0) {
            setSpannableText(getText().toString());
        }
    }

    /**
     * The span covers the whole string; padding is always set by then because every constructor
     * runs applyStyle first.
     */
    public void setSpannableText(final String text) {
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new OutlineSpan(getResources().getColor(R.color.white), padding), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
