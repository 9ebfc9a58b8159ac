/*
 * Pairs a category id with an integer score, and is Serializable for Java serialization.
 */
package data

import java.io.Serializable

data class Score(
        val categoryId: String,
        val score: Int,
) : Serializable
