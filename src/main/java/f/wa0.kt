/*
 * A function type over five contravariant parameter types and a covariant result R, adding no
 * members to Function.
 */
package f

interface wa0<in P1, in P2, in P3, in P4, in P5, out R> : Function<R> {
}
