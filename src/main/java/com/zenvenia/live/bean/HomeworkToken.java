/*
 * Holds a set of storage access values: key id, key secret, session token, bucket, endpoint,
 * domain, base path and expiration. Unlike the neighbouring beans it is not Serializable. Every
 * getter maps a null field to an empty string, so through the getters an unset field looks the
 * same as one set to "".
 */
package com.zenvenia.live.bean;

public class HomeworkToken {

    private String accessKeyId;

    private String accessKeySecret;

    private String basePath;

    private String bucket;

    private String domain;

    private String endpoint;

    /**
     * Kept as an unparsed string; nothing in this class compares it with the current time, so any
     * expiry check has to happen in the caller.
     */
    private String expiration;

    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId == null ? "" : accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret == null ? "" : accessKeySecret;
    }

    public String getBasePath() {
        return basePath == null ? "" : basePath;
    }

    public String getBucket() {
        return bucket == null ? "" : bucket;
    }

    public String getDomain() {
        return domain == null ? "" : domain;
    }

    public String getEndpoint() {
        return endpoint == null ? "" : endpoint;
    }

    public String getExpiration() {
        return expiration == null ? "" : expiration;
    }

    public String getSecurityToken() {
        return securityToken == null ? "" : securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Uses the raw fields, so unlike the getters it prints null for unset values.
     */
    @Override
    public String toString() {
        return "HomeworkToken{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", basePath='" + basePath + '\'' +
                ", bucket='" + bucket + '\'' +
                ", domain='" + domain + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                '}';
    }
}
