package com.torvitra.plugin.jsonBean;

/**
 * Role sent back to the game after a role sync.
 */
public class RoleBean {
    public String roleId;
    public String roleName;
}
