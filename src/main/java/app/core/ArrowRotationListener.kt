package app.core

/** Turns the album title's arrow while the album window opens or closes. */
interface ArrowRotationListener {
    fun rotateArrow(isRotate: Boolean)
}
