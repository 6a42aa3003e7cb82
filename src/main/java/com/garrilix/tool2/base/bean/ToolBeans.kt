package com.garrilix.tool2.base.bean

/** The tool module's update answer: the app's own (the same /Index/appUpdate). */
typealias UpdateInfoBean = com.garrilix.common.bean.UpdateInfoBean

/** The answer of Index/tabList; the source reads none of its fields. */
class ToolTabListResult

/** The answer of commonApi/myLoadConf; the source reads none of its fields. */
class ToolMineListResult
