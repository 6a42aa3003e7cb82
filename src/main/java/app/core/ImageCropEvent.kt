package app.core

/** Posted on the event bus when a crop is saved: [value] is the cropped picture's path. */
class ImageCropEvent {
    var value: String? = null
}
