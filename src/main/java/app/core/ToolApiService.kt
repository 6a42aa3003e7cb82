package app.core

import com.garrilix.common2.bean.BaseResp
import com.garrilix.tool2.base.bean.ToolMineListResult
import com.garrilix.tool2.base.bean.ToolTabListResult
import com.garrilix.tool2.base.bean.UpdateInfoBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit endpoint declarations; each method returns an unexecuted Call, and the leading slash on
 * the update path resolves it from the host root rather than the base URL path.
 */
interface ToolApiService {

    @POST("Index/tabList")
    fun getTabList(@Query("auto") auto: String): Call<BaseResp<ToolTabListResult>>

    @POST("Users/clearUser")
    fun requestClearUser(): Call<BaseResp<Any>>

    /**
     * Get mine list
     */
    @POST("commonApi/myLoadConf")
    fun requestMine(): Call<BaseResp<ToolMineListResult>>

    /**
     * Request update
     */
    @POST("/Index/appUpdate")
    fun requestNewVersion(@Query("version") version: String): Call<BaseResp<UpdateInfoBean>>
}
