/*
 * Registers each view model with the event bus on construction and unregisters it when cleared, so
 * subclass @Subscribe handlers receive events during that lifetime.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle

import app.animation.EventBus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver

abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    lateinit var parameters: Bundle

    init {
        EventBus.register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }

}
