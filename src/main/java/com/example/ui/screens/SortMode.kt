/*
 * Four track orderings: by title, artist, duration or date added.
 */
package com.example.ui.screens

enum class SortMode {
    TITLE, ARTIST, DURATION, DATE_ADDED
}
