// Piece of app/core/FileSelectClickListener.kt (the TYPE_VIDEO branch of onClick's `when (itemType)`, the second
// folder UI): it waits here until privacyFolder2.video.VideoPrivacyFolderAdapter and the picture-selector fork
// (com.luck.picture.libTool: LocalMedia, ActivitySelector, SelectorConfig, SelectorEngine) compile.
// Its imports: com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderAdapter, com.luck.picture.libTool.entity.LocalMedia.
            TYPE_VIDEO -> {
                val adapterTemp =
                    adapter as  VideoPrivacyFolderAdapter
                val holder = this.holder as VideoPrivacyFolderAdapter.ViewHolder

                val item = data as FileItem

                if (adapterTemp.selectMode) {
                    val selectedPaths = adapterTemp.selectedPaths

                    if (selectedPaths.contains(file.absolutePath)) {
                        selectedPaths.remove(file.absolutePath)
                        holder.ivSlt.setSelected(false)

                    } else {
                        selectedPaths.add(file.absolutePath)
                        holder.ivSlt.setSelected(true)

                    }

                } else {
                    adapterTemp.config?.let { config ->
                        val selectList = ArrayList<LocalMedia>()
                        val media = LocalMedia()
                        media.ҟ = item.file.absolutePath
                        media.ሑ = item.file.absolutePath
                        media.מ = MIME_TYPE_VIDEO
                        selectList.add(media)

                        // 启动选择器 / Launch selector
                        val selector = ActivitySelector.create(config.context)
                            .register()
                        (selector.config as SelectorConfig).engine = SelectorEngine.create()
                        selector.launch(selectList)

                    }
                }
            }

