/*
 * Dismisses the late-join dialog it was built with when the attached view is clicked.
 */
package live.stream.theq.ui.game

import android.support.v7.app.AlertDialog
import android.view.View

internal class LateJoinDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
