package app.api.store

import com.ralvirex.premiumapp3.feeddata.AppAddress

/**
 * The address lists behind one search list: popular (server) results, autocomplete results, and
 * both together in that order.
 */
class AddressStore {
    val popularAddresses: MutableList<AppAddress> = ArrayList()
    val autocompleteAddresses: MutableList<AppAddress> = ArrayList()
    val allAddresses: MutableList<AppAddress> = ArrayList()
}
