// Piece of ToolPhotoSelectClickListener.kt (the video preview, mediaType 1, in onClick's `when (fragment.mediaType)`):
// it waits here until app.core.DnsEventReporter (network area) and FileHasher.imageEngine compile.
// Its imports: com.luck.picture.lib.basic.PictureSelector, app.core.DnsEventReporter, app.core.FileHasher.
                        1 -> {
                            PictureSelector.create(fragment.requireContext())
                                .openPreview()
                                .isPreviewFullScreenMode(true)
                                .setImageEngine(FileHasher.imageEngine)
                                .isAutoVideoPlay(true)
                                .setExternalPreviewEventListener(DnsEventReporter())
                                .isPreviewFullScreenMode(true)
                                .startActivityPreview(0, false, selectData)
                        }
