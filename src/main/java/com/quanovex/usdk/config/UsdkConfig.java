/*
 * Holds the SDK configuration as one JSON object, loaded from the sdk_config.json asset and read
 * by module name and key. A single eagerly created instance is shared by the whole process.
 * initialize replaces the object, and until it succeeds every getter returns its default. Each
 * getter looks up the named section, then the key inside it. On any JSON failure a getter prints
 * the stack trace and falls back.
 */
package com.quanovex.usdk.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quanovex.usdk.common.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsdkConfig {

    private static final String TAG = "UsdkConfig";

    private static final String CONFIG_FILE_NAME = "sdk_config.json";

    /**
     * Starts as an empty object, so lookups made before initialize throw JSONException and fall
     * back to their defaults instead of failing on null.
     */
    private JSONObject config = new JSONObject();

    private UsdkConfig() {}

    private static final UsdkConfig INSTANCE = new UsdkConfig();

    public static UsdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false if the asset is missing or not valid JSON. config then keeps its previous
     * value, which is empty before the first success, so the getters give their defaults.
     */
    public boolean initialize(Context context) {

        try {
            AssetManager assets = context.getAssets();
            // Throws IOException when the asset is absent. The stream is closed inside readFile.
            InputStream configInput = assets.open(CONFIG_FILE_NAME);
            String content = FileUtil.readFile(configInput);
            Log.i(TAG, "UsdkConfig initialize content " + content);
            config = new JSONObject(content);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public int getInt(String moduleName, String key, int defaultValue) {
        int result = defaultValue;
        try {
            // A missing section or key, or a value that can't be read as an int, throws
            // JSONException and leaves defaultValue.
            result = config.getJSONObject(moduleName).getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, String.format("UsdkConfig getString moduleName:%s, key:%s, defaultValue:%d, result:%d"
                , moduleName, key, defaultValue, result));
        return result;
    }

    public int getInt(String moduleName, String key) {
        return getInt(moduleName, key, 0);
    }

    public String getString(String moduleName, String key, String defaultValue) {
        String result = defaultValue;
        try {
            // Non-string values are turned into text, so a number 1000 in the file comes back as
            // "1000".
            result = config.getJSONObject(moduleName).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, String.format("UsdkConfig getString moduleName:%s, key:%s, defaultValue:%s, result:%s"
                , moduleName, key, defaultValue, result));
        return result;
    }

    public String getString(String moduleName, String key) {
        return getString(moduleName, key, "");
    }

    public String[] getStringArray(String moduleName, String key) {
        String[] result;
        try {
            JSONArray jsonArray = config.getJSONObject(moduleName).getJSONArray(key);
            // Each element is converted to a string. A failure on any element discards the partial
            // array and returns an empty one, as does a missing key.
            result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            result = new String[0];
            e.printStackTrace();
        }
        return result;
    }
}
