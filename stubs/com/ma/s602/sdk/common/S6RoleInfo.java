// Stand-in for the 602 channel SDK's role data bean.
package com.ma.s602.sdk.common;

public class S6RoleInfo {
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String zoneId;
    private S6SubmitType submitType;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setSubmitType(S6SubmitType submitType) {
        this.submitType = submitType;
    }

    @Override
    public String toString() {
        return "S6RoleInfo{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", zoneId=" + zoneId + ", submitType=" + submitType + "}";
    }
}
