/*
 * Builds Resource values for the four Status states and fills the message, tip and image with
 * defaults. Success and loading get an empty tip and no image.
 */
package app.core

import com.garrilix.common.R
import com.garrilix.common.network.Status

class StatusFactory {

    fun <T>success(data:T):Resource<T>{
        return Resource(Status.SUCCESS, data, null, "", null)
    }

    fun <T>load(data: T, msg:String = "加载中"):Resource<T>{
        return Resource(Status.LOADING, data, msg, "", null)
    }

    fun <T> fail(msg:String = "网络异常，请检查网络配置", data: T? = null,tipDes:String ="", imageRes:Int = R.drawable.ic_fail_img_gray):Resource<T>{
        return Resource(Status.FAIL,data,msg,tipDes,imageRes)
    }

    /**
     * Empty defaults the image to 0, while fail defaults to a gray failure drawable.
     */
    fun <T> empty(data: T,msg:String = "暂无数据",tipDes:String ="", imageRes:Int = 0):Resource<T>{
        return Resource(Status.EMPTY,data,msg,tipDes,imageRes)
    }
}
