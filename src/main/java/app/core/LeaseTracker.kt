/*
 * Maps each ad item, by identity rather than equals, to the one lease that holds it; every method
 * is synchronized on the tracker.
 */
package app.core

import java.util.IdentityHashMap

/** 每条广告最多被一个租约持有（按对象身份）。 */
class LeaseTracker {
    private val owners = IdentityHashMap<Any, AdLease<*>>()

    @Synchronized
    fun isLeased(item: Any): Boolean = owners.containsKey(item)

    @Synchronized
    fun tryTakeOwnership(lease: AdLease<*>): Boolean {
        if (owners.containsKey(lease.item)) return false
        owners[lease.item] = lease
        return true
    }

    /**
     * Only the holding lease can release the item; another lease on the same item gets false.
     */
    @Synchronized
    fun releaseOwnership(lease: AdLease<*>): Boolean =
        if (owners[lease.item] === lease) owners.remove(lease.item) != null else false

    @Synchronized
    fun contains(lease: AdLease<*>): Boolean = owners[lease.item] === lease
}
