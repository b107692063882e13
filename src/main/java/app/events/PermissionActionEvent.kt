package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.services.PermissionsController

/**
 * Holds the module whose permission was granted and posts itself when constructed.
 */
class PermissionActionEvent(module: PermissionsController.Modules)
{
    val module = module

    init { EventBus.post(this) }
}
