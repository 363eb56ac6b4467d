/*
 * Event object that carries a watch identifier through the event bus.
 */
package cn.pelvovio.inpay.event

class H5WatchThemeResultEvent(val watchId: String) {

    override fun toString(): String {
        return "H5WatchThemeResultEvent(watchId='$watchId')"
    }
}
