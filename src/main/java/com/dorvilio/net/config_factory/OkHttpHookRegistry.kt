/*
 * Collects caller-supplied builder customizations keyed by client kind and applies them in two
 * phases. applyBefore runs hooks flagged beforeDefault, and applyAfter runs the rest, each in
 * registration order.
 */
package com.dorvilio.net.config_factory

import com.dorvilio.net.kit.NetClientKind
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient

class OkHttpHookRegistry {

    data class Hook(
        val kind: NetClientKind,
        val beforeDefault: Boolean,
        val block: (OkHttpClient.Builder) -> Unit,
    )

    /**
     * CopyOnWriteArrayList lets add run while hooks are being applied.
     */
    private val hooks = CopyOnWriteArrayList<Hook>()

    fun add(
        kind: NetClientKind,
        beforeDefault: Boolean = false,
        block: (OkHttpClient.Builder) -> Unit,
    ) {
        hooks.add(Hook(kind, beforeDefault, block))
    }

    internal fun applyBefore(kind: NetClientKind, builder: OkHttpClient.Builder) {
        // filter copies the matching hooks first, so a hook added during this pass waits for the
        // next one.
        hooks.filter { it.kind == kind && it.beforeDefault }
            .forEach { it.block(builder) }
    }

    internal fun applyAfter(kind: NetClientKind, builder: OkHttpClient.Builder) {
        hooks.filter { it.kind == kind && !it.beforeDefault }
            .forEach { it.block(builder) }
    }
}
