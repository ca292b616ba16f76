/*
 * Empty view model that the splash base activity obtains.
 */
package com.dorvilio.ai.ui.splash

import com.dorvilio.ai.base.BaseEventModel

class SplashViewModel : BaseEventModel() {
}
