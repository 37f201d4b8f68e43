/*
 * Builds a predicate matching any track whose uri equals the given track's uri.
 */
package com.example.ui.screens

import com.example.model.AudioTrack

fun sameTrackUriPredicate(track: AudioTrack) = { it: AudioTrack -> it.uri == track.uri }
