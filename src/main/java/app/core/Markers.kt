package app.core

// Empty bases and markers that first-commit files extend; the source gives them no members.

/** ResultCallback's base. */
interface BaseCallback

/** ImageItem's base. */
abstract class BaseItem

/** OaidSource's base. */
interface BaseOaidSource

/** BooleanListener's base. */
interface Listener

/** ThunkFunction's base. */
interface LambdaMarker

/** LegacyBase's base. */
abstract class ViewBase

/** ControllerHolder's controller type, and the controller it is built with. */
abstract class BaseController

class ViewController : BaseController()

/** A security check's result, as CachedSecurityResult keeps it. */
class SecurityCheckResult
