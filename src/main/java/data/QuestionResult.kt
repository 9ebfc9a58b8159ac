package data

import java.util.UUID

/**
 * active tells whether the user is still in the game; selection is the user's choice, if any.
 */
data class QuestionResult(val choices: List<ChoiceResult>, val active: Boolean, val selection: UUID?)
