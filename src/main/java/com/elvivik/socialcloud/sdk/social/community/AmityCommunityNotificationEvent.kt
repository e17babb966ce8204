/*
 * Models community notification events in two forms. The subclasses hold read state: enabled,
 * network-enabled and role filter, as held in settings. Their companion factories build MODIFIER
 * values, which are write requests handed to AmityCommunityNotification.enable. Each factory fixes
 * the event name and enabled flag. The MODIFIER constructor turns the optional role filter into
 * either included or excluded roles.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.permission.AmityRolesFilter

sealed class AmityCommunityNotificationEvent(
        val isEnabled: Boolean,
        val isNetworkEnabled: Boolean,
        val rolesFilter: AmityRolesFilter
) {

    /**
     * Describes one change to a single event's notification state, and it is built by the
     * subclasses' enable and disable factories. The rolesFilter argument is not stored as given.
     * It is consumed by init.
     */
    class MODIFIER(
            internal val eventName: AmityCommunityNotificationEventName,
            internal val isEnabled: Boolean,
            rolesFilter: AmityRolesFilter? = null
    ) {

        /**
         * Set only during construction. It holds the roles of an ONLY filter, or a default
         * AmityRoles() when no other filter applies.
         */
        internal var includedRoles : AmityRoles? = null
            private set

        /**
         * Non-null only when the filter was NOT. In that case includedRoles stays null, so at most
         * one of the two lists describes the audience.
         */
        internal var excludedRoles : AmityRoles? = null
            private set

        init {
            // With ONLY(roles), includedRoles becomes roles and excludedRoles stays null. With
            // NOT(roles), the reverse happens. With a null filter, or any other subtype, the else
            // branch runs.
            when (rolesFilter) {
                is AmityRolesFilter.ONLY -> includedRoles = rolesFilter.roles
                is AmityRolesFilter.NOT -> excludedRoles = rolesFilter.roles
                else -> {
                    // This branch covers every disable() call, since disable passes no filter.
                    // Disabled modifiers therefore still carry a default includedRoles rather than
                    // null.
                    includedRoles = AmityRoles()
                }
            }
        }
    }

    /**
     * Read-side state for the post-created event. Its companion builds matching MODIFIER values
     * tagged POST_CREATED.
     */
    class POST_CREATED(
            isEnabled: Boolean,
            isNetworkEnabled: Boolean,
            rolesFilter: AmityRolesFilter
    ) : AmityCommunityNotificationEvent(isEnabled, isNetworkEnabled, rolesFilter) {

        companion object {
            /**
             * When no filter is given, the MODIFIER falls into the else branch of init and
             * receives a default includedRoles.
             */
            fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.POST_CREATED,
                        isEnabled = true,
                        rolesFilter = rolesFilter
                )
            }

            /**
             * Carries no role filter, because only the disabled flag matters for this request.
             */
            fun disable(): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.POST_CREATED,
                        isEnabled = false
                )
            }
        }

    }

    /**
     * Follows the same pattern as POST_CREATED, with every MODIFIER tagged POST_REACTED.
     */
    class POST_REACTED(
            isEnabled: Boolean,
            isNetworkEnabled: Boolean,
            rolesFilter: AmityRolesFilter
    ) : AmityCommunityNotificationEvent(isEnabled, isNetworkEnabled, rolesFilter) {

        companion object {
            fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.POST_REACTED,
                        isEnabled = true,
                        rolesFilter = rolesFilter
                )
            }

            fun disable(): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.POST_REACTED,
                        isEnabled = false
                )
            }
        }

    }

    /**
     * Follows the same pattern as POST_CREATED, with every MODIFIER tagged COMMENT_CREATED.
     */
    class COMMENT_CREATED(
            isEnabled: Boolean,
            isNetworkEnabled: Boolean,
            rolesFilter: AmityRolesFilter
    ) : AmityCommunityNotificationEvent(isEnabled, isNetworkEnabled, rolesFilter) {

        companion object {
            fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_CREATED,
                        isEnabled = true,
                        rolesFilter = rolesFilter
                )
            }

            fun disable(): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_CREATED,
                        isEnabled = false
                )
            }
        }

    }

    /**
     * Follows the same pattern as POST_CREATED, with every MODIFIER tagged COMMENT_REACTED.
     */
    class COMMENT_REACTED(
            isEnabled: Boolean,
            isNetworkEnabled: Boolean,
            rolesFilter: AmityRolesFilter
    ) : AmityCommunityNotificationEvent(isEnabled, isNetworkEnabled, rolesFilter) {

        companion object {
            fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_REACTED,
                        isEnabled = true,
                        rolesFilter = rolesFilter
                )
            }

            fun disable(): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_REACTED,
                        isEnabled = false
                )
            }
        }

    }

    /**
     * Follows the same pattern as POST_CREATED, with every MODIFIER tagged COMMENT_REPLIED.
     */
    class COMMENT_REPLIED(
            isEnabled: Boolean,
            isNetworkEnabled: Boolean,
            rolesFilter: AmityRolesFilter
    ) : AmityCommunityNotificationEvent(isEnabled, isNetworkEnabled, rolesFilter) {

        companion object {
            fun enable(rolesFilter: AmityRolesFilter? = null): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_REPLIED,
                        isEnabled = true,
                        rolesFilter = rolesFilter
                )
            }

            fun disable(): MODIFIER {
                return MODIFIER(
                        eventName = AmityCommunityNotificationEventName.COMMENT_REPLIED,
                        isEnabled = false
                )
            }
        }

    }
}
