/*
 * Holds a cUid with the old and new password strings; nothing here checks that the two differ or
 * are non-empty.
 */
package com.obveren.kuaichudaili.domain.params;

public class EditPWCusParams {

    private String cUid;
    private String oldPassword;
    private String newPassword;

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
