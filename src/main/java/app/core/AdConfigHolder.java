/*
 * Keeps one ad ID config in a static field and mirrors it to the key-value store under
 * "AD_CACHE_CONFIG" as Base64 text of Java-serialized bytes. The static block restores the field
 * once, when the class first loads. If nothing was stored or decoding fails, getConfig returns
 * null until saveConfig runs. saveConfig sets the field first and then writes it under the same
 * key that the loader reads.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.common.bean.AdIdConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 *  * 广告ID管理器（内存+持久化）
 */
public abstract class AdConfigHolder {

    public static AdIdConfigBean config;

    static {
        try {
            // The empty default makes a first run skip decoding and leave config null.
            String serialized = KeyValueStore.getString("AD_CACHE_CONFIG", "");
            if (!TextUtils.isEmpty(serialized)) {
                byte[] bytes = Base64.getDecoder().decode(serialized);
                try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                     ObjectInputStream ois = new ObjectInputStream(bis)) {
                    // A stored object of another class throws ClassCastException here, which the
                    // outer catch swallows, so config stays null.
                    config = (AdIdConfigBean) ois.readObject();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static AdIdConfigBean getConfig() {
        return config;
    }

    public static void saveConfig(@NonNull AdIdConfigBean config) {
        // Memory is updated before serialization, so if the write fails and is ignored, getConfig
        // still returns the new value for this process.
        app.core.AdConfigHolder.config = config;
        try {
            String encoded;
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                 ObjectOutputStream oos = new ObjectOutputStream(bos)) {
                oos.writeObject(app.core.AdConfigHolder.config);
                oos.flush();
                byte[] bytes = bos.toByteArray();
                encoded = Base64.getEncoder().encodeToString(bytes);
            }
            KeyValueStore.putString("AD_CACHE_CONFIG", encoded);
        } catch (Exception ignored) {
        }
    }
}
