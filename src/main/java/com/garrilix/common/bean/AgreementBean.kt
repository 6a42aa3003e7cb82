package com.garrilix.common.bean

/** The consent text shown on first start; 《用户协议》 and 《隐私政策》 in it become links. */
data class AgreementBean(val describe: String = "")
