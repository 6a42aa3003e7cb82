package app.core;

import java.util.HashMap;

/**
 * @brief 广告竞价信息
 */
public abstract class AdBiddingInfo {

    /**
     * 扩展数据 hashMap
     */
    private final HashMap<String, Object> extra = new HashMap<>();

    /**
     * get 加密 Ecpm 价格
     */
    public abstract String getEncryptEcpm();

    /**
     * get Ecpm
     */
    public abstract String getEcpm();

    /**
     * get 请求id
     */
    public abstract String getRequestId();

    /**
     * get 广告 show id
     */
    public abstract String getShowId();

    /**
     * get SlotId
     */
    public abstract String getSlotId();

    /**
     * get NetworkName
     */
    public abstract String getNetworkName();

    /**
     * get 扩展信息
     */
    public final HashMap<String, Object> getExtra() {
        // Returns the same map, not a copy. Entries that callers add stay on this object.
        return extra;
    }


}
