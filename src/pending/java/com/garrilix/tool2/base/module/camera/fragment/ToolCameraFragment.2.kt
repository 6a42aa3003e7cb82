// Piece of ToolCameraFragment.kt (in compressImage's CompressTask().apply { ... }, after cacheDir): it waits here
// until app.core.OaidProvider (device-identity area) compiles. Its import: app.core.OaidProvider.
                provider = OaidProvider(12)
