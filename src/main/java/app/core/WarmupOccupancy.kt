package app.core

/** 正在进行的加载：计划内已占用候选位 mask，计划外的数量 count。 */
data class WarmupOccupancy(val mask: Int, val count: Int)
