package app.core

/** The hidden videos as handed to the video folder screen. */
typealias IterableSource = Sequence<PrivacyVideoItem>

/** A folder listing (hidden pictures or videos) as the folder screens' observers receive it. */
typealias ItemSequence = Sequence<Nothing>
