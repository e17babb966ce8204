package com.syvavia.ekosdk;

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;

/**
 * A stored object that carries a user's roles within a reference (a channel or community).
 */
public interface RoleEkoObject {

  String getUserId();

  AmityRoles getRoles();

  String getReferenceRoleId();
}
