package com.example.ui.screens

/* Key lookup for itemsIndexed: maps a position to the key of the item at that position. */
class ItemsIndexedKeyLambda(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Throws if index is outside items; otherwise it passes the item to key.
     */
    override operator fun invoke(index: Int): Any? = this.key.invoke(index, this.items.get(index))
}
