/* The stand-in backend's routes for the foundation part of the app (see StandInServer.kt). */
package com.dorvilio.standin

fun StandInServer.foundationRoutes() {
}
