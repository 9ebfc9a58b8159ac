/*
 * Callbacks CashoutPresenter invokes on the main thread to report a withdrawal's outcome.
 */
package live.stream.theq.ui.cashout;

import data.ApiError;

public interface CashoutView {
    void onWithdrawError(ApiError apiError);

    void onWithdrawSuccess();
}
