package data

import java.util.UUID

data class ChoiceResult(val id: UUID, val choice: String, val responses: Int, val correct: Boolean)
