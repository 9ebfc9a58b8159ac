/*
 * Carries a view count and a unique view count keyed by a numeric id.
 */
package data

data class ViewCount (
	val id: Long,
	val viewCnt: Int,
	val uniqueViewCnt: Int
)
