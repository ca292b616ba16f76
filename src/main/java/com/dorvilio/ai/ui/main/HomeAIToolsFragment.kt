/*
 * Adds nothing to BaseHomeAIToolsFragment, so all its behavior comes from there.
 */
package com.dorvilio.ai.ui.main

class HomeAIToolsFragment : BaseHomeAIToolsFragment() {}
