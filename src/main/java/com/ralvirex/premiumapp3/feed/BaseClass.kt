package com.ralvirex.premiumapp3.feed

import android.os.Bundle
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Base of every request class. Tasks fills a new instance from the response JSON, then sets the
 * local parameters and the outcome state, and posts it on the event bus.
 */
abstract class BaseClass {

    /** The Builder's setParameters bundle (never sent), or an empty one. */
    @Transient
    lateinit var parameters: Bundle

    @Transient
    var state: Tasks.State = Tasks.State.SUCCESS

    abstract val isSuccess: Boolean
}
