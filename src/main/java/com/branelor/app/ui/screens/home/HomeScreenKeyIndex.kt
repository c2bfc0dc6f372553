package com.branelor.app.ui.screens.home

/** Maps a list index to the key of the item at that index. */
class HomeScreenKeyIndex(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must lie within items, else this throws IndexOutOfBoundsException; keys are non-null.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
