/* The stand-in backend's routes for the start part of the app (see StandInServer.kt). */
package com.dorvilio.standin

fun StandInServer.startRoutes() {
}
