package data

import java.util.UUID

data class Choice(val id: UUID, val questionId: UUID, val choice: String)
