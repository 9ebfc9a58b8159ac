/*
 * Callbacks through which SignupPresenter reports a signup's outcome.
 */
package live.stream.theq.ui.signup;

import data.ApiError;
import data.AuthResponse;

public interface SignupView {
    void onAuthSuccess(AuthResponse authResponse);

    void onSignupError(ApiError apiError);
}
