/*
 * Serializable login request holding username, password, device id and version in public fields,
 * with a toString that hides the password.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SendLogin implements Serializable {
    private static final long serialVersionUID = 299599395038142830L;

    public String username;
    public String password;
    public String deviceid;
    public String version;

    /**
     * Lists username, a masked password and deviceid but leaves out version.
     */
    @Override
    public String toString() {
        // A null password prints as null. Any other value, even "", prints as four asterisks, so
        // its length is not revealed.
        return "SendLogin{" +
                "username='" + username + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }
}
