package com.ralvirex.premiumapp3.viewmodels

import android.os.Bundle

import app.animation.EventBus

import h0.s.g0_2
import h0.s.p

abstract class BaseViewModel : g0_2(), p {

    lateinit var parameters: Bundle

    /**
     * Registers on construction; onCleared unregisters, ending event delivery.
     */
    init {
        EventBus.register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }

}
