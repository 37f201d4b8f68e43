/*
 * Declares a fixed set of screen identifiers as enum constants.
 */
package com.example.ui

enum class Screen {
    SPLASH, HOME, FOLDER_DETAIL, APPEARANCE, ABOUT, SUPPORT, NOW_PLAYING
}
