package com.veltatix.base.utils

// Hook for debug-only code; the action is never invoked.
fun safeDebug(action: () -> Unit) {
}
