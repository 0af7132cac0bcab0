/*
 * Creates Handlers that post asynchronous messages where the platform allows, picking the method
 * by API level, and keeps one such handler for the main looper.
 */
package com.zenletor.videos.data

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor

object HandlerFactory {
    /**
     * Built once, on first use of the object. Any exception from createHandler or the wrapper,
     * including one from the API 28+ reflective call, leaves this null.
     */
    val mainHandler: BaseHandlerWrapper? = runCatching {
        HandlerWrapper(
            createHandler(Looper.getMainLooper(), /* async= */ true)
        )
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async && Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 28) {
                // Handler.createAsync is looked up reflectively
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // API 16 to 27: calls the hidden constructor with a null callback and the async flag
            // set. Only NoSuchMethodException falls back to a plain handler; other reflection
            // errors propagate.
            try {
                val constructor: Constructor<*> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                return constructor.newInstance(looper, null, true) as Handler
            } catch (e: NoSuchMethodException) {
                // No async constructor available; fall back to a plain handler
            }
        }
        return Handler(looper)
    }
}
