package app.core

/**
 * 竞价展示的上报包装：场景键带 scenePrefix 前缀（激励以外的类型）。
 */
class BiddingAdCallback(
    callback: AdCallback?,
    params: AdReportParamsBean,
    scenePrefix: String?,
    placementIds: Array<out String?>,
) : ReportingAdCallback(callback, params, placementIds, scenePrefix)
