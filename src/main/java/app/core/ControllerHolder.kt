/*
 * Keeps a ViewController, exposing it only through its BaseController type.
 */
package app.core

class ControllerHolder(controller: ViewController) {
    val controller: BaseController = controller
}
