/*
 * Predicate deciding whether a non-null value matches.
 */
package app.sdk.filter

interface Matcher {
  fun test(value: Any): Boolean
}
