/*
 * Answer button for one multiple-choice question that moves through three phases. reset and
 * activate show a tappable choice, a tap marks it selected and submits the answer through the
 * ApiService given to setup, and bind later colours it by the ChoiceResult. Listener callbacks
 * report the tap, an accepted answer and a user-elimination error. bind reads the selected flag,
 * which is set on tap and cleared on an error reply, to tell the player's own pick from the other
 * choices.
 */
package live.stream.theq.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import data.ApiError;
import data.Choice;
import data.ChoiceResult;
import data.SuccessResponse;

import http.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

import live.stream.theq.ResourceIds.ViewIds;
import live.trivia.iq.nineapps.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Custom view used for multiple choice questions
 */
public final class GameButton extends RelativeLayout {
    /**
     * Collects the subscription of each answer submitted from this button; other code reaches it
     * through getCompositeDisposable.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * May be null; every callback is skipped when it is.
     */
    private GameButton.GameButtonListener listener;
    /**
     * Null until setup or setGameApi runs; while it is null a tap still selects the button but
     * sends nothing.
     */
    private ApiService gameApi;
    /**
     * Round "+1" badge in theq_blue; initView puts it into the plusOne image, and replacing it
     * later through the setter does not change that image.
     */
    public TextDrawable plusOneDrawable;

    public GameButton(Context context) {
        super(context);
        initView(context);
    }

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor; inflates button_game into this view so the cached lookups can
     * find its children.
     */
    private final void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.button_game, this);
        this.setSelected(false);
        this.plusOneDrawable = TextDrawable.builder().buildRound("+1", context.getResources().getColor(R.color.theq_blue));
        ImageView plusOne = (ImageView) findCachedView(ViewIds.plusOne);
        plusOne.setImageDrawable(this.plusOneDrawable);
    }

    /**
     * Caches child lookups by id; a null result is stored but read as a miss, so it is searched
     * again next time.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    /**
     * setOnClickListener marks a view clickable even for a null listener, so setClickable(false)
     * is what actually stops taps from registering.
     */
    public final void disableClicks() {
        setOnClickListener(null);
        setClickable(false);
    }

    /**
     * Shows the result for this choice. For example, the player's correct pick turns green with
     * the +1 badge, a correct choice the player did not pick turns green without it, a wrong pick
     * turns pink, and any other wrong choice turns white.
     */
    public final void bind(ChoiceResult choiceResult, int progress) {
        TextView responsesText = (TextView) findCachedView(ViewIds.responsesText);
        responsesText.setText(String.valueOf(choiceResult.getResponses()));
        ProgressBar choiceProgress = (ProgressBar) findCachedView(ViewIds.choiceProgress);
        choiceProgress.setProgress(progress);
        TextView choiceText = (TextView) findCachedView(ViewIds.choiceText);
        choiceText.setText(choiceResult.getChoice());
        choiceText.setTextColor(getResources().getColor(R.color.white));
        responsesText.setTextColor(getResources().getColor(R.color.white));
        View plusOne = findCachedView(ViewIds.plusOne);
        if (choiceResult.getCorrect()) {
            choiceProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_green));
            this.setBackground(getResources().getDrawable(R.drawable.choice_background_green));
            if (this.isSelected()) {
                // INVISIBLE keeps the badge's space, so the layout does not shift.
                plusOne.setVisibility(View.VISIBLE);
            } else {
                plusOne.setVisibility(View.INVISIBLE);
            }
        } else if (this.isSelected() && !choiceResult.getCorrect()) {
            choiceProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_pink));
            this.setBackground(getResources().getDrawable(R.drawable.choice_background_pink));
            plusOne.setVisibility(View.INVISIBLE);
        } else {
            choiceProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_white));
            this.setBackground(getResources().getDrawable(R.drawable.choice_background_white));
            plusOne.setVisibility(View.INVISIBLE);
        }
        choiceProgress.setProgress(progress);
    }

    /**
     * Prepares the button for a new question: reset first clears the last result, then the choice
     * text is shown and a one-shot tap handler is set that captures gameId and choice for the
     * submission.
     */
    public final void activate(final String gameId, final Choice choice) {
        this.reset();
        TextView choiceText = (TextView) this.findCachedView(ViewIds.choiceText);
        choiceText.setText(choice.getChoice());
        this.setBackground(getResources().getDrawable(R.drawable.choice_background_active));
        choiceText.setTextColor(getResources().getColorStateList(R.color.choice_text_active));
        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            
            
            public final void onClick(View it) {
                // The listener hears about the tap before any request is sent, whether or not an
                // API client is set.
                GameButtonListener gameButtonListener = GameButton.this.getListener();
                if (gameButtonListener != null) {
                    gameButtonListener.onChoiceSelected();
                }

                // Removing the handler makes later taps do nothing, so each activate allows one
                // submission.
                GameButton.this.setOnClickListener(null);
                // Marks the container and both texts selected; bind reads the container's flag,
                // and the texts' state-list colours resolve against theirs.
                GameButton.this.setSelected(true);
                TextView choiceText = (TextView) GameButton.this.findCachedView(ViewIds.choiceText);
                choiceText.setSelected(true);
                TextView responsesText = (TextView) GameButton.this.findCachedView(ViewIds.responsesText);
                responsesText.setSelected(true);
                final ApiService api = GameButton.this.getGameApi();
                if (api != null) {
                    // Retrofit's Result adapter turns a failed call into a Result with no
                    // response, which the branch below handles by clearing the selection; other
                    // errors go to NoOpErrorHandler, which ignores them and leaves the button
                    // selected.
                    Disposable disposable = 
                             api.submitAnswer(gameId, choice.getQuestionId(), choice.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<Result<SuccessResponse>>() {
                                // A success body reports the chosen choice id to the listener; an
                                // error body clears the selection so bind will not treat this
                                // choice as the player's pick.
                                public final void accept(Result<SuccessResponse> result) throws JSONException {
                                     Response<SuccessResponse> response = result.response();
                                    if (response != null) {
                                         SuccessResponse success = response.body();
                                        if (success  != null) {
                                            GameButtonListener submittedListener = GameButton.this.getListener();
                                            if (submittedListener != null) {
                                                submittedListener.onAnswerSubmitted(choice.getId());
                                            }

                                            Log.d("", "No Error submitting a ");
                                        }

                                         ResponseBody errorBody = response.errorBody();
                                        if (errorBody != null) {
                                             ApiError error = ApiService.Companion.parseError(errorBody);
                                             JSONObject properties = new JSONObject();
                                            properties.put("gameId", gameId);
                                            properties.put("questionId", choice.getQuestionId());
                                            properties.put("errorCode", error.getErrorCode());
                                            Log.d("", "Error submitting a " + error);
                                            // Only the USER_ELIMINATED code notifies the listener,
                                            // but every error code, this one included, then clears
                                            // the selection below.
                                            if ("USER_ELIMINATED".equals(error.getErrorCode())) {
                                                GameButtonListener eliminatedListener = GameButton.this.getListener();
                                                if (eliminatedListener != null) {
                                                    eliminatedListener.onUserEliminated();
                                                }
                                            }

                                            GameButton.this.setSelected(false);
                                        }
                                    } else {
                                        // No reply: the answer may not have been taken, so the
                                        // selection is cleared as for an error reply.
                                        GameButton.this.setSelected(false);
                                    }

                                }
                            }, NoOpErrorHandler.INSTANCE);
                    GameButton.this.getCompositeDisposable().add(disposable);
                }

            }
        });

    }

    /**
     * Must run before a tap for the answer to be submitted and the callbacks to fire; either
     * argument may be null.
     */
    public final void setup( GameButtonListener listener,  ApiService gameApi) {
        this.listener = listener;
        this.gameApi = gameApi;
    }

    /**
     * Returns to the blank active look: selection cleared on all three views, badge hidden but
     * still taking its space, progress at zero and both texts empty.
     */
    public final void reset() {
        this.setSelected(false);
        TextView choiceText = (TextView) this.findCachedView(ViewIds.choiceText);
        choiceText.setSelected(false);
        TextView responsesText = (TextView) this.findCachedView(ViewIds.responsesText);
        responsesText.setSelected(false);
        ImageView plusOne = (ImageView) this.findCachedView(ViewIds.plusOne);
        plusOne.setVisibility(View.INVISIBLE);
        ProgressBar choiceProgress = (ProgressBar) this.findCachedView(ViewIds.choiceProgress);
        choiceProgress.setProgress(0);
        choiceText.setText("");
        responsesText.setText("");
        this.setBackground(getResources().getDrawable(R.drawable.choice_background_active));
        choiceText.setTextColor(getResources().getColorStateList(R.color.choice_text_active));
    }


    public final CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }

    public final ApiService getGameApi() {
        return this.gameApi;
    }

    public final void setGameApi( ApiService gameApi) {
        this.gameApi = gameApi;
    }

    public final GameButton.GameButtonListener getListener() {
        return this.listener;
    }

    public final void setListener( GameButton.GameButtonListener listener) {
        this.listener = listener;
    }

    public final TextDrawable getPlusOneDrawable() {
        return this.plusOneDrawable;
    }

    public final void setPlusOneDrawable( TextDrawable plusOneDrawable) {
        this.plusOneDrawable = plusOneDrawable;
    }

    private HashMap viewCache;

    /**
     * Callbacks from a button, all on the main thread: onChoiceSelected on tap, then either
     * onAnswerSubmitted with the choice id when the answer is accepted or onUserEliminated on that
     * error code.
     */
    public interface GameButtonListener {
        void onAnswerSubmitted( UUID answerId);

        void onUserEliminated();

        void onChoiceSelected();
    }

  
}
