package com.branelor.app.ui.screens.home

/** Default per-item function that yields no value for any item. */
object HomeScreenDefaultKey : (Any?) -> Any? {
    /**
     * Yields null whatever the item is, so it never tells two items apart.
     */
    override fun invoke(item: Any?): Any? = null
}
