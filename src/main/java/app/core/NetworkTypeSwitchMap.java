/*
 * Maps the NETWORK_5G, NETWORK_4G, NETWORK_3G and NETWORK_2G ordinals to cases 1 through 4 for int
 * switches; other network types stay 0. No store is guarded, so a constant missing at run time
 * fails class initialization.
 */
package app.core;

import com.garrilix.tool2.common.utils.NetworkType;

public abstract class NetworkTypeSwitchMap {
    public static final int[] $SwitchMap$com$garrilix$tool2$common$utils$NetworkType;

    static {
        int[] networkMap = new int[NetworkType.values().length];
        networkMap[NetworkType.NETWORK_5G.ordinal()] = 1;
        networkMap[NetworkType.NETWORK_4G.ordinal()] = 2;
        networkMap[NetworkType.NETWORK_3G.ordinal()] = 3;
        networkMap[NetworkType.NETWORK_2G.ordinal()] = 4;
        $SwitchMap$com$garrilix$tool2$common$utils$NetworkType = networkMap;
    }
}
