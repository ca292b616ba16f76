/* The stand-in backend's routes for the play part of the app (see StandInServer.kt). */
package com.dorvilio.standin

fun StandInServer.playRoutes() {
}
