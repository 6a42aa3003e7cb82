// Piece of app/core/DeviceUtils.kt: object members whose classes do not compile yet (the GroMore
// adapter loader's msdk classes and AdapterLoaderCallback, StatusBarUtils.isHuawei, the update library's UpdateAppBean). Each goes back into the DeviceUtils object, with its
// imports, once it does.
// Its imports: android.util.SparseArray, com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet,
// com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction, com.vector.update_app.UpdateAppBean,
// java.util.function.Function.
    fun loadPluginAdapter(
        context: Context?,
        mediationAdSlotValueSet: MediationAdSlotValueSet?,
        applyFunction: Function<SparseArray<Any?>, Any?>?,
        adnAdapterBaseFunction: AdnAdapterBaseFunction?,
        initSdk: AdapterLoaderCallback
    ) {
        // A missing load_type becomes an empty string, which never selects the remote adapter
        // path.
        val loadType = mediationAdSlotValueSet?.extraObject?.get("load_type") as String? ?: ""
        val isRemoteAdapterLoad = TextUtils.equals(loadType, "load_plugin_gdt_adapter_v2")
        val canLoadRemoteAdapter = isRemoteAdapterLoad && applyFunction != null
        val canLoadFromLocal = mediationAdSlotValueSet?.extraObject?.get("load_can_log") as? Boolean ?: false
        // The load_can_log flag is written to the shared SdkParamBuilder.logEnabled, so it affects
        // later calls too, and it is false when absent.
        SdkParamBuilder.logEnabled = canLoadFromLocal
        var loadResult = false
        if (canLoadRemoteAdapter) {
            if (context != null && applyFunction != null) {
                val remoteParams = SparseArray<Any?>()
                remoteParams.put(-99999987, 20000)
                remoteParams.put(-99999985, null)
                remoteParams.put(10010, adnAdapterBaseFunction)
                remoteParams.put(10011, "")
                remoteParams.put(10000, context)
                applyFunction.apply(remoteParams)
                loadResult = true
            } else {
                loadResult = false
            }
        }
        // The original loader is used whenever the remote load did not run, for example when
        // load_type matches but the context is null.
        if (!(isRemoteAdapterLoad && loadResult)) {
            initSdk.useOriginLoader()
        }
    }

    fun isHarmonyOs(): Boolean {
        // Non-Huawei devices return false without reflection.
        if (!StatusBarUtils.isHuawei()) {
            return false
        }
        return try {
            val buildExClass = Class.forName("")
            // getOsBrand is invoked reflectively and compared with "Harmony" ignoring case; any
            // Throwable yields false.
            buildExClass.getMethod("getOsBrand").invoke(buildExClass).toString().equals("Harmony", true)
        } catch (e: Throwable) {
            false
        }
    }

    fun getApkFileName(updateAppBean: UpdateAppBean): String {
        val fileUrl = updateAppBean.apkFileUrl
        // Without a '/' lastIndexOf returns -1 and the whole URL is taken; a null URL throws.
        val endIndex = fileUrl!!.lastIndexOf("/")
        val name = fileUrl.substring(endIndex + 1, fileUrl.length)
        // A name not ending in ".apk", such as "get?id=3", becomes "temp.apk".
        return if (name.endsWith(".apk")) {
            name
        } else {
            "temp.apk"
        }
    }

    fun getApkFile(updateAppBean: UpdateAppBean): File {
        val name = getApkFileName(updateAppBean)
        // The file sits in a newVersion folder under targetPath; a null targetPath throws, while a
        // null newVersion becomes the text "null" in the path.
        return File(updateAppBean.targetPath!! + File.separator + updateAppBean.newVersion + File.separator + name)
    }
