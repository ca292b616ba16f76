/* The stand-in backend's routes for the creation part of the app (see StandInServer.kt). */
package com.dorvilio.standin

fun StandInServer.creationRoutes() {
}
