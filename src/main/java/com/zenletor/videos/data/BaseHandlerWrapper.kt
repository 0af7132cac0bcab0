package com.zenletor.videos.data

import android.os.Handler

/**
 * A handler as HandlerFactory hands it out.
 */
abstract class BaseHandlerWrapper(val handler: Handler)

/**
 * The only concrete wrapper; it adds nothing to the base.
 */
class HandlerWrapper(handler: Handler) : BaseHandlerWrapper(handler)
