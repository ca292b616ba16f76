/*
 * Subclass of BaseRefuelPackData that declares no members of its own.
 */
package com.dorvilio.ai.network.bean

class RefuelPackData : BaseRefuelPackData() {
}
