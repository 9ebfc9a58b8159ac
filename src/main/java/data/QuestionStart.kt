/*
 * Holds a question's Long id and UUID, its text and choices, seconds to respond, and number and
 * total counts.
 */
package data

import java.util.UUID

data class QuestionStart(val id: Long,
                         val questionId: UUID,
                         val question: String,
                         val choices: List<Choice>,
                         val secondsToRespond: Int,
                         val number: Int,
                         val total: Int)
