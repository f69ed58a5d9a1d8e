/*
 * Carries an access key id, a key secret and a security token, which are only read through
 * getters.
 */
package cn.ralmero.hsf.bean;

public class AliyunOss {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
