package com.syvavia.ekosdk;

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions;

/**
 * A stored object that carries a user's permissions within a reference (a channel or community).
 */
public interface PermissionEkoObject {

  String getUserId();

  AmityPermissions getPermissions();

  String getReferencePermissionId();
}
