/*
 * Adds inline helpers that run a block under a ReentrantReadWriteLock's read or write lock. The
 * lock is released in finally, even when the block throws.
 */
package com.dorvilio.ai.view.videoplayer.pool.lock

import java.util.concurrent.locks.ReentrantReadWriteLock

inline fun <T> ReentrantReadWriteLock.read(block: () -> T): T {
    readLock().lock()

    try {
        return block()
    } finally {
        readLock().unlock()
    }
}

inline fun <T> ReentrantReadWriteLock.write(block: () -> T): T {
    writeLock().lock()

    try {
        return block()
    } finally {
        writeLock().unlock()
    }
}
