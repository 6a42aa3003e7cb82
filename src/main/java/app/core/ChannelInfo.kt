package app.core

/** The channel an APK carries in its signing block, with the block's other entries. */
class ChannelInfo(val channel: String?, val extraInfo: Map<String, String>?)
