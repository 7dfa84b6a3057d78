/*
 * Closes a nullable resource; a close failure is thrown when cause is null, or otherwise added to
 * cause as suppressed.
 */
package app.util.io

import java.io.Closeable

public fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
