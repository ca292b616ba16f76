package com.veltatix.base.router.model

/**
 * Identifies which channel handled a request.
 */
enum class RouterChannel {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal values.
     */
    CUSTOM,
    AROUTER,
    DEGRADE,
    NONE
}
