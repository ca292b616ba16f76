package com.dorvilio.ai.ui.player.content.discover

/**
 * Adds no behaviour; everything comes from BaseDiscoverPlayFragment.
 */
class DiscoverPlayFragment : BaseDiscoverPlayFragment()
