/*
 * Describes one stream line through eight string fields. Equality compares JsonUtils output rather
 * than fields, copying goes through set for an existing object or clone for a new one, and the
 * setters return this for chaining. Most getters turn null into an empty string; getDefinition
 * also empties whitespace-only text, and getName returns the raw value.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.JsonUtils;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

public class StreamLine implements Serializable,Cloneable {


    private static final long serialVersionUID = 1103415962051689128L;
    /**
     * type is private while the other seven fields are public, yet set, clone and toString all
     * handle it alongside them.
     */
    private String type;
    public String streamLine;
    public String definition;
    public String name;
    public String liveUrl;
    public String urlType;
    public String description;
    public String short_name;

    /**
     * Any argument that is not a StreamLine, null included, is unequal; otherwise two objects are
     * equal when both serialize to blank text or to the same string.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StreamLine){
            // Both sides are serialized with JsonUtils, so adding a serialized field changes what
            // equality compares.
            String oldStreamLine = JsonUtils.toJson(this);
            String newStreamLine = JsonUtils.toJson(o);
            if ((TextCheckUtils.isBlank(oldStreamLine)&&TextCheckUtils.isBlank(newStreamLine))||oldStreamLine.equals(newStreamLine)){
                return true;
            }
        }
        return false;
    }

    public String getDefinition() {
        String definition = this.definition;
        // Uses TextCheckUtils.isBlank rather than a null check, so whitespace-only definitions
        // also come back empty.
        if (TextCheckUtils.isBlank(definition)) {
            definition = "";
        }

        return definition;
    }

    public String getDescription() {
        String description = this.description;
        if (description == null) {
            description = "";
        }

        return description;
    }

    public String getLiveUrl() {
        String liveUrl = this.liveUrl;
        if (liveUrl == null) {
            liveUrl = "";
        }

        return liveUrl;
    }

    public String getName() {
        // No null substitution here, unlike the other getters, so callers must handle null.
        String name = this.name;

        return name;
    }

    public String getShort_name() {
        return short_name == null ? "" : short_name;
    }

    public String getStreamLine() {
        String streamLine = this.streamLine;
        if (streamLine == null) {
            streamLine = "";
        }

        return streamLine;
    }

    public String getType() {
        String type = this.type;
        if (type == null) {
            type = "";
        }

        return type;
    }

    public String getUrlType() {
        String urlType = this.urlType;
        if (urlType == null) {
            urlType = "";
        }

        return urlType;
    }

    /**
     * Reads the source's fields directly, so nulls are copied as null rather than as the getters'
     * empty strings; a null argument throws on the first read.
     */
    public void set(StreamLine streamLine){
        setType(streamLine.type);
        setStreamLine(streamLine.streamLine);
        setDefinition(streamLine.definition);
        setName(streamLine.name);
        setLiveUrl(streamLine.liveUrl);
        setUrlType(streamLine.urlType);
        setDescription(streamLine.description);
        setShort_name(streamLine.short_name);
    }

    /**
     * Each setter returns this, allowing chains such as new StreamLine().setName(n).setLiveUrl(u).
     */
    public StreamLine setDefinition(String definition) {
        this.definition = definition;
        return this;
    }

    public StreamLine setDescription(String description) {
        this.description = description;
        return this;
    }

    public StreamLine setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        return this;
    }

    public StreamLine setName(String name) {
        this.name = name;
        return this;
    }

    public StreamLine setShort_name(String short_name) {
        this.short_name = short_name;
        return this;
    }

    public StreamLine setStreamLine(String streamLine) {
        this.streamLine = streamLine;
        return this;
    }

    public StreamLine setType(String type) {
        this.type = type;
        return this;
    }

    public StreamLine setUrlType(String urlType) {
        this.urlType = urlType;
        return this;
    }

    /**
     * hashCode is inherited from Object, so the number after StreamLine tells instances apart
     * rather than reflecting their contents.
     */
    @Override
    public String toString() {
        return "[StreamLine"+hashCode()+"]:" +
                ", type:" + type +
                ", streamLine:" + streamLine +
                ", definition:" + definition +
                ", name:" + name +
                ", liveUrl:" + liveUrl +
                ", urlType:" + urlType +
                ", description:" + description +
                ", short_name:" + short_name
                ;
    }

    /**
     * Builds a fresh instance and copies all eight fields by setter instead of calling
     * super.clone; sharing the strings is enough because String is immutable.
     */
    @Override
    public StreamLine clone() {
        StreamLine streamLine = new StreamLine();
        streamLine.setType(type);
        streamLine.setStreamLine(this.streamLine);
        streamLine.setDefinition(definition);
        streamLine.setName(name);
        streamLine.setLiveUrl(liveUrl);
        streamLine.setUrlType(urlType);
        streamLine.setDescription(description);
        streamLine.setShort_name(short_name);
        return streamLine;
    }
}
