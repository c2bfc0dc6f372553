package com.branelor.app.ui.screens.home

/** Maps a list index to the content type of the item at that index. */
class HomeScreenContentTypeIndex(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; unlike keys, the returned content type may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
