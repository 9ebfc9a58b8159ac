/*
 * Holds a question with a UUID id, text, choices, seconds to respond, and number and total counts.
 */
package data

import java.util.UUID

data class StateQuestion(val id: UUID,
                         val question: String,
                         val choices: List<Choice>,
                         val secondsToRespond: Int,
                         val number: Int,
                         val total: Int)
