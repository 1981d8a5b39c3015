/*
 * Holds a list of lyric templates parsed from JSON by Gson, each with its download address,
 * checksum, version, load state and a map from resource names to files. A TemplateConfig built in
 * code acts as a holder whose list is replaced from a parsed instance through setConfig.
 */
package com.lordaren.ktv.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateConfig implements Serializable {

    private final String category;

    /**
     * Gson fills each field from any of its listed JSON keys, so data, params and extras all land
     * in the same field.
     */
    @SerializedName(value = "data", alternate = {"params", "extras"})
    private String data;

    @SerializedName(value = "templates", alternate = {"configs", "configList"})
    private List<Config> templates = new ArrayList<>();

    public TemplateConfig(String category) {
        this.category = category;
    }

    public void clear() {
        templates.clear();
    }

    /**
     * Copies the entries into this object's own list, so the parsed instance itself is not kept. A
     * null config or null list leaves the list empty.
     */
    public void setConfig(TemplateConfig config) {
        templates.clear();
        if (config != null && config.templates != null) {
            templates.addAll(config.templates);
        }
    }

    /**
     * Returns the live list, so callers iterate the same object that setConfig clears and refills.
     */
    public List<Config> getTemplates() {
        return templates;
    }

    public static class Config implements Serializable {

        private String name;
        private String id;
        private String zipUrl;
        private String zipMd5;
        private String coverUrl;
        private String version;
        private boolean superVip;
        private boolean _isLoadFinished;

        /**
         * Defaults to true when the JSON omits the field, because Config has a no-arg constructor
         * that Gson runs. True means the template counts as loaded only once its zip content has
         * been read.
         */
        private boolean hasNecessaryInZip = true;

        private final Map<String, String> maps = new HashMap<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }


        public void setLoadFinished(boolean finished) {
            _isLoadFinished = finished;
        }

        public boolean isHasNecessaryInZip() {
            return hasNecessaryInZip;
        }


        public boolean isLoadFinished() {
            return _isLoadFinished;
        }

        public boolean isSuperVip() {
            return superVip;
        }

        public void putResourceMap(String key, String value) {
            // Empty keys are dropped, and a repeated key keeps the last value read.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            maps.put(key, value);
        }

        public String getMapName(String resourceName) {
            return maps.get(resourceName);
        }
    }
}
