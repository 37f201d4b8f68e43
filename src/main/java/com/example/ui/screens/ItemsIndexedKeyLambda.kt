package com.example.ui.screens

/* Key lookup for itemsIndexed: maps a position to the key of the item at that position. */
class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws if index is outside items; otherwise it passes the item to key.
     */
    override operator fun invoke(index: Int): Any? = key(index, items[index])
}
