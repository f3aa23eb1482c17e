/*
 * Holds a code string and its description, both set in the constructor and read or replaced
 * through plain getters and setters; nothing is validated, so null passes through.
 */
package com.melbelia.system.info.Model;

public class SecretCode {
    String androidCode;
    String codeDescription;

    public SecretCode(String android_code, String code_description) {
        this.androidCode = android_code;
        this.codeDescription = code_description;
    }

    public String getAndroidCode() {
        return androidCode;
    }

    public void setAndroidCode(String androidCode) {
        this.androidCode = androidCode;
    }

    public String getCodeDescription() {
        return codeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }
}
