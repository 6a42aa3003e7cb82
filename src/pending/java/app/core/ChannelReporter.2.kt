// Piece of app/core/ChannelReporter.kt: the coroutine context key and picture-selector callback parts (library
// internals with names no served artifact has: ContextKey, PreviewCallback, libTool's SelectorPreviewFragment) and
// the launch report (its EventReporter is missing; nothing calls reportLaunch). They go back into ChannelReporter
// (class header `: ContextKey, PreviewCallback`, the constructor, the companion's keys and flag) once they compile.
// Its imports: com.luck.picture.libTool.SelectorPreviewFragment.

    constructor(fragment: SelectorPreviewFragment) : this()

        // Looked up by CoroutineBridge.runBlocking as the coroutine context key for the
        // interceptor.
        @JvmField
        val interceptorKey = ChannelReporter()

        @JvmField
        val sharedKey = ChannelReporter()

        @JvmField
        var launchReported = false
    }

    /**
     * Launch上报
     */
    @Synchronized
    fun reportLaunch() {
        // The flag is set before the report is sent, so a report that throws is not retried.
        if (launchReported) return
        launchReported = true
        val reporter = EventReporter("launch_app")
        reporter.eventVersion = "2"
        reporter.extra = null
        reporter.report("Convert:EventReporterV2")
    }
}
