package com.elvivik.socialcloud.sdk.push

/**
 * Holds the push contract the SDK set up, for the push modules to reach.
 */
object EkoPushContractWrapper {

    private var contract: EkoPushContract? = null

    fun init(contract: EkoPushContract) {
        this.contract = contract
    }
}
