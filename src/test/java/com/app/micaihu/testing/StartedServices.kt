package com.app.micaihu.testing

import android.app.Service
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app's services that were started (Robolectric only records them), as the system would. */
fun runStartedServices() {
    while (true) {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName(intent.component?.className ?: continue) as Class<Service>
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }
}
