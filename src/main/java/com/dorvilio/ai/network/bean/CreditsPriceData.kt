/*
 * Value record for one credit option; toString renders it on a single line.
 */
package com.dorvilio.ai.network.bean

data class CreditsPriceData(
    val id: String,
    val name: String,
    val nameZh: String,
    val type: String,
    val credits: Int,
    val role: String,
    val grade: Int
) {
    /**
     * trimIndent drops the blank first and last lines and the shared indentation.
     */
    override fun toString(): String {
        return """
            CreditsPriceData(id='$id', name='$name', nameZh='$nameZh', type='$type', credits=$credits, role='$role', grade=$grade)
        """.trimIndent()
    }
}
