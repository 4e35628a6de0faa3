/* Stand-in for the publisher SDK's agreement version answer. */
package com.torvitra.sdk.entity;

public class UpdateAgreementEntity {
    private final String userVersionCode;

    public UpdateAgreementEntity(String userVersionCode) {
        this.userVersionCode = userVersionCode;
    }

    public String getUserVersionCode() {
        return userVersionCode;
    }
}
