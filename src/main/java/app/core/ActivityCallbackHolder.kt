package app.core

import android.app.Application

/** The lifecycle callbacks a mode-4 show registered, and where, to take them off again. */
class ActivityCallbackHolder(val application: Application, val callbacks: Application.ActivityLifecycleCallbacks)
