/*
 * Receives a feed ad's events. dislike and onFail carry no ad; the other three carry the
 * FeedAdWrapper concerned.
 */
package app.core

/**
 * 信息流广告的渲染与交互事件。
 */
interface AdExtra {
    fun dislike()

    fun onAdClick(ad: FeedAdWrapper)

    fun onAdShow(ad: FeedAdWrapper)

    fun onFail(code: Int, msg: String)

    fun onRenderSuccess(ad: FeedAdWrapper)
}
