/*
 * Orders device folders by name, ignoring letter case.
 */
package com.example.data.repository

import com.example.model.DeviceFolder

val DeviceFolderNameComparator: Comparator<DeviceFolder> =
    compareBy<DeviceFolder> { it.name.lowercase() }
