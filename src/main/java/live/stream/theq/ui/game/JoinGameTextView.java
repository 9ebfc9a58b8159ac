/*
 * Styles itself from every constructor through applyStyle, then wraps any existing text in a
 * ColorSpan that is given the view's padding. Text set later keeps the span only when it goes
 * through setSpannableText, because a plain setText replaces it.
 */
package live.stream.theq.ui.game;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import network.ColorSpan;
import network.DensityUtils;

import live.trivia.iq.nineapps.R;

/**
 * Bold pink text view whose text carries a white ColorSpan built with the same padding that is
 * applied on all four sides.
 */
public final class JoinGameTextView extends AppCompatTextView {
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

    private void applyStyle(final Context context) {
        shadowSize = DensityUtils.dpToPx(2f, getContext());
        // The cast truncates to whole pixels, so a 3.5 px shadow gives 3 px of padding on each
        // side. It must be set before setSpannableText below, because the span reads it.
        padding = (int) shadowSize;
        setShadowLayer(shadowSize, 0, 0, 0);
        setPadding(padding, padding, padding, padding);
        setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.theq_pink));
        setTypeface(getTypeface(), Typeface.BOLD);

        // Text from layout attributes is already set by the super constructor at this point; empty
        // text is left without a span.
        if(getText().length() > 0) {
            setSpannableText(getText().toString());
        }
    }

    public void setSpannableText(final String text) {
        // The span covers the whole string, so an empty string gets a zero-length span.
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ColorSpan(getResources().getColor(R.color.white), padding), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
