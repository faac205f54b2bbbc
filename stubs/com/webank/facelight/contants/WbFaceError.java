/* Stand-in for the WeBank face-verification SDK's WbFaceError (package spelling as in the SDK; the SDK is not served by any registry). */
package com.webank.facelight.contants;

/** An error reported by the SDK: domain (e.g. "WBFaceErrorDomainParams"), code, description, reason. */
public class WbFaceError {
    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
