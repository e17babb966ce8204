/*
 * Holds the StreamFunctionInterface passed at construction and has no other state.
 */
package com.elvivik.socialcloud.sdk.streamapi

class AmityClientConfiguration(val function: StreamFunctionInterface) {

}
