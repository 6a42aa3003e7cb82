package app.core

import com.daltalin.gm.request.GameBBZRequest

/** The H5 game's shared server request, made on first use. */
class GameRequestHolder {
    companion object {
        @JvmStatic
        var request: GameBBZRequest? = null

        @JvmStatic
        var instance: GameRequestHolder? = null
    }
}
