package network

import android.support.design.widget.TextInputLayout
import android.widget.EditText

/**
 * Checks the username typed into editText; a rejected one gets its error shown in inputLayout.
 */
class UsernameValidator(private val inputLayout: TextInputLayout, private val editText: EditText) {

    /**
     * A username is 3 to 15 letters, digits or underscores.
     */
    fun isValid(): Boolean {
        val valid = USERNAME.matches(editText.text.toString())
        if (valid) {
            reset()
        } else {
            inputLayout.error = ERROR_MESSAGE
        }
        return valid
    }

    fun reset() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    companion object {
        private val USERNAME = Regex("[A-Za-z0-9_]{3,15}")
        private const val ERROR_MESSAGE = "Use 3 to 15 letters, digits or underscores"
    }
}
