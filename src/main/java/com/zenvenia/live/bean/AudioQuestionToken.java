/*
 * Holds a temporary storage credential result: access key id, key secret, security token and
 * expiration, together with the bucket, endpoint and path to use. It also carries a status code
 * and error fields for failed requests. All values are plain strings with getters and setters and
 * no checks, so anything missing is null. Field names start with a capital letter, which is why
 * the setters can assign them without this.
 */
package com.zenvenia.live.bean;

public class AudioQuestionToken {
    /**
     * Returned as a string and not read anywhere in this class, so callers must compare it
     * themselves to tell success from failure.
     */
    private String StatusCode;

    private String AccessKeyId;

    private String AccessKeySecret;

    /**
     * Kept as an unparsed string. This class does nothing to check expiry before the credential is
     * used.
     */
    private String Expiration;

    private String SecurityToken;

    private String ErrorCode;

    private String ErrorMessage;

    /**
     * Bucket, endpoint and path together say where storage operations go. Each one is null if the
     * response left it out.
     */
    private String BucketName;

    private String Endpoint;

    private String Path;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucketName() {
        return BucketName;
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getPath() {
        return Path;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        BucketName = bucketName;
    }

    public void setEndpoint(String endpoint) {
        Endpoint = endpoint;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    /**
     * Concatenates every field in declaration order, with each string quoted.
     */
    @Override
    public String toString() {
        return "AudioQuestionToken{" +
                "StatusCode='" + StatusCode + '\'' +
                ", AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                ", ErrorCode='" + ErrorCode + '\'' +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", BucketName='" + BucketName + '\'' +
                ", Endpoint='" + Endpoint + '\'' +
                ", Path='" + Path + '\'' +
                '}';
    }
}
