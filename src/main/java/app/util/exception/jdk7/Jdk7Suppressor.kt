/*
 * Calls Throwable.addSuppressed directly instead of going through the parent's reflective lookup.
 */
package app.util.exception.jdk7

import app.util.exception.ExceptionSuppressor

open class Jdk7Suppressor : ExceptionSuppressor() {
    override fun suppress(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
