package app.util.exception.jdk8

import app.util.exception.jdk7.Jdk7Suppressor
import c.b0.c_2
import c.b0.d.a_2

open class Jdk8Suppressor : Jdk7Suppressor() {

    /**
     * Suppression is inherited unchanged; only the returned strategy differs.
     */
    override fun createStrategy(): c_2 {
        return a_2()
    }
}
