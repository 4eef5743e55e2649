/*
 * Objects whose state a single reset call can clear.
 */
package unnamed

interface Resettable {
    fun reset()
}
