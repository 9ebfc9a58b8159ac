/*
 * Wraps a season with its categories; categories may be null, so check before iterating.
 */
package data

data class SeasonResponse(val season: Season, val categories: List<Category>?)
