package data

data class QuestionEnd(val id: Long)
