/*
 * Keeps its parent's direct addSuppressed call, and createStrategy returns a new Jdk8Suppressor.
 */
package app.util.exception.jdk8

import app.util.exception.jdk7.Jdk7Suppressor
import app.util.exception.ExceptionSuppressor

open class Jdk8Suppressor : Jdk7Suppressor() {

    override fun createStrategy(): ExceptionSuppressor {
        return Jdk8Suppressor()
    }
}
