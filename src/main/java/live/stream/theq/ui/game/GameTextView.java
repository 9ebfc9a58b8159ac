/*
 * Text view that draws its text in bold white over a pink ColorSpan, with padding equal to a 2 dp
 * shadow radius on every side. Text set from XML is wrapped in the span during construction, and
 * later text needs setSpannableText to get the same look.
 */
package live.stream.theq.ui.game;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import live.trivia.iq.nineapps.R;

import network.ColorSpan;
import network.DensityUtils;

public final class GameTextView extends AppCompatTextView {
    private float shadowRadius;
    private int padding;

    /**
     * Runs after the super constructor has applied the XML attributes, so the colour and bold
     * typeface set here override them, and getText already holds any XML text.
     */
    private final void initView( Context context) {
        this.shadowRadius = DensityUtils.dpToPx(2.0F, this.getContext());
        // The cast drops the fraction, e.g. a radius of 5.25 px gives 5 px of padding;
        // setSpannableText passes the same padding to ColorSpan.
        this.padding = (int) this.shadowRadius;
        this.setShadowLayer(this.shadowRadius, 0.0F, 0.0F, 0);
        this.setPadding(this.padding, this.padding, this.padding, this.padding);
        this.setTextColor(ContextCompat.getColor( context, R.color.white));
        this.setTypeface(this.getTypeface(), Typeface.BOLD);
        CharSequence text = this.getText();
        if (text.length() > 0) {
            this.setSpannableText(this.getText().toString());
        }

    }

    public final void setSpannableText( String text) {
        SpannableString spannableString = new SpannableString( text);
        ColorSpan colorSpan = new ColorSpan(this.getResources().getColor(R.color.theq_pink), this.padding);
        // The span covers the whole string and does not grow when text is inserted at its edges.
        spannableString.setSpan( colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText( spannableString);
    }

    public GameTextView( Context context) {
        super(context);
        this.initView(context);
    }

    public GameTextView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public GameTextView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    
}
