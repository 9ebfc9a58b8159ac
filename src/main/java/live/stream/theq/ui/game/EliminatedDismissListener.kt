/*
 * Dismisses the eliminated dialog it was built with when the attached view is clicked.
 */
package live.stream.theq.ui.game

import android.support.v7.app.AlertDialog
import android.view.View

internal class EliminatedDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
