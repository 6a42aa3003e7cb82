// Piece of CustomFragmentToolCameraPageBindingImpl.kt (case 4 of handleClick: the album, J2): it waits here until
// app.core.PermissionRequest (the permission builder), PermissionRationale (= PermissionRequester) and
// PermissionCallback5 compile. Its imports: android.content.Context, app.core.PermissionCallback5,
// app.core.PermissionRationale, app.core.PermissionRequest.
            4-> {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val fragment: ToolCameraFragment = handlerVal.fragment
                    val context: Context = fragment.requireContext()
                    val permissionRequest = PermissionRequest(context)
                    permissionRequest.autoRequest = false
                    permissionRequest.addPermission("android.permission.READ_EXTERNAL_STORAGE")
                    permissionRequest.rationale = PermissionRationale(
                        "\u4e3a\u4e86\u80fd\u6b63\u5e38\u8bfb\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u4fdd\u8bc1\u4f60\u80fd\u6b63\u5e38\u4fdd\u5b58\u56fe\u7247\u3001\u89c6\u9891\u548c\u7f13\u5b58\u4fe1\u606f\u5230\u624b\u673a\u4e0a\u4f7f\u7528\uff0c\u6211\u4eec\u4f1a\u5411\u7cfb\u7edf\u7533\u8bf7\u201c\u8bfb\u53d6\u624b\u673a\u72b6\u6001\u548c\u5199\u5165\u5916\u90e8\u5b58\u50a8\u5361\u6743\u9650\u201d\u3002",
                        1
                    )
                    permissionRequest.request(PermissionCallback5(fragment, 1))
                }
            }
