/*
 * Fixed set of four resource kinds that a ResourceItem can carry.
 */
package com.dorvilio.ai.network.bean

enum class ResourceType {
    IMAGE, VIDEO, MUSIC, CAPTION
}
