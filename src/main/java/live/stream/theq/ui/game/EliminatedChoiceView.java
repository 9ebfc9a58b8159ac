/*
 * Row layout that shows one choice's text, its response count and a progress bar; every
 * constructor inflates the layout into this view, and bind fills it from a ChoiceResult.
 */
package live.stream.theq.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.ChoiceResult;

import java.util.HashMap;

import live.stream.theq.ResourceIds.ViewIds;
import live.trivia.iq.nineapps.R;

public final class EliminatedChoiceView extends RelativeLayout {
    /**
     * Caches child lookups by id in a lazily made map; a null lookup is stored too but treated as
     * a miss next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * progress goes straight to the ProgressBar, which clamps it to the bar's range; the response
     * count is shown as its decimal string, e.g. 42 as "42".
     */
    public final void bind(ChoiceResult choiceResult, int progress) {
        TextView responsesText = (TextView) findCachedView(ViewIds.responsesText);
        responsesText.setText(String.valueOf(choiceResult.getResponses()));
        TextView choiceText = (TextView) findCachedView(ViewIds.choiceText);
        choiceText.setText(choiceResult.getChoice());
        ProgressBar choiceProgress = (ProgressBar) findCachedView(ViewIds.choiceProgress);
        choiceProgress.setProgress(progress);
    }

    public EliminatedChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public EliminatedChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EliminatedChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private final void initView(Context context) {
        // Inflating with this view as the root attaches the layout's views as its children, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_eliminated_choice, (ViewGroup) this);
    }

    private HashMap viewCache;
}
