/*
 * Mutable holder for a short role entry, made of a nickname, an avatar string and a roleid, plus
 * three boolean display flags and a text flag isCanAddRole. Two constructors set everything up
 * front, and the setters change single fields afterwards. Getters hand back the stored values
 * unchanged.
 */
package com.ixrotra.kywproject.entity.role;

public class RoleBriefInfo {
    private String nickname;
    private String avatar;
    private int roleid;
    private boolean isGoneAddViewFlag;
    private boolean isShowDelFlag;
    private boolean isAdd;
    /**
     * isCanAddRole is text, not a boolean, and starts as "yes". The six-argument constructor never
     * touches it, so the "yes" default only survives on that path.
     */
    private String isCanAddRole = "yes";

    /**
     * Parameters come in the order isShowDelFlag, then isGoneAddViewFlag, which differs from the
     * field order. Callers passing positional booleans must follow this signature, or the two
     * flags swap silently.
     */
    public RoleBriefInfo(String nickname, String avatar, int roleid, boolean isShowDelFlag, boolean isGoneAddViewFlag, String isCanAddRole, boolean isAdd) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.roleid = roleid;
        this.isAdd = isAdd;
        this.isShowDelFlag = isShowDelFlag;
        this.isGoneAddViewFlag = isGoneAddViewFlag;
        this.isCanAddRole = isCanAddRole;
    }

    /**
     * Same as the seven-argument constructor, but without isCanAddRole, so that field keeps its
     * initializer "yes".
     */
    public RoleBriefInfo(String nickname, String avatar, int roleid, boolean isShowDelFlag, boolean isGoneAddViewFlag, boolean isAdd) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.roleid = roleid;
        this.isAdd = isAdd;
        this.isShowDelFlag = isShowDelFlag;
        this.isGoneAddViewFlag = isGoneAddViewFlag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsCanAddRole() {
        return isCanAddRole;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoleid() {
        return roleid;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isGoneAddViewFlag() {
        return isGoneAddViewFlag;
    }

    public boolean isShowDelFlag() {
        return isShowDelFlag;
    }

    /**
     * setAdd and the other boolean setters drop the "is" prefix of their field, which is the bean
     * naming that isAdd() pairs with.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGoneAddViewFlag(boolean goneAddViewFlag) {
        isGoneAddViewFlag = goneAddViewFlag;
    }

    public void setIsCanAddRole(String canAddRole) {
        isCanAddRole = canAddRole;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public void setShowDelFlag(boolean showDelFlag) {
        isShowDelFlag = showDelFlag;
    }
}
