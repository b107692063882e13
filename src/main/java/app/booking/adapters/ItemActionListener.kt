/*
 * Callback contract for a tapped action view and for dismissal of the item.
 */
package app.booking.adapters

import android.view.View

interface ItemActionListener {
    fun onActionTapped(view: View?)
    fun onDismissed()
}
