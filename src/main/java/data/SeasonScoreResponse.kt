/*
 * Wraps a list of per-category Score entries in one response object.
 */
package data

data class SeasonScoreResponse(val scores: List<Score>)
