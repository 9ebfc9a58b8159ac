/*
 * Describes a season by id and name, with Long start and end values and an active flag.
 */
package data

data class Season(val id: String,
                  val name: String,
                  val startDate: Long,
                  val endDate: Long,
                  val active: Boolean)
