/*
 * Adds one throwable to another's suppressed list through a reflectively found
 * Throwable.addSuppressed, and does nothing when that method is absent; createStrategy returns a
 * fresh instance, which subclasses override to return their own type.
 */
package app.util.exception

import java.lang.reflect.Method

open class ExceptionSuppressor {

    /**
     * 添加异常抑制
     */
    open fun suppress(cause: Throwable, exception: Throwable) {
        if (SuppressMethodHolder.addSuppressedMethod == null) {
            //找不到该方法时不做处理
            return
        }
        SuppressMethodHolder.addSuppressedMethod.invoke(cause, exception)
    }

    open fun createStrategy(): ExceptionSuppressor {
        return ExceptionSuppressor()
    }

    /**
     * The reflective lookup runs once, when suppress first touches this holder object.
     */
    private object SuppressMethodHolder {
        //Throwable#addSuppressed方法的Method对象
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find {
                it.name == "addSuppressed" && it.parameterTypes.firstOrNull() == Throwable::class.java
            }
            methods.find {
                it.name == "getSuppressed"
            }
        }
    }
}
