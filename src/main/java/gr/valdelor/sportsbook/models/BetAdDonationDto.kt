/*
 * Donation variant of a bet ad that Gson fills from short JSON keys. Each getter returns an empty
 * string in place of a null field.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models here, the constructor has no default values, so code that builds one
 * must pass all six arguments, null included.
 */
class BetAdDonationDto(
        @SerializedName("dl") private val _donationMyAccount: String?,
        @SerializedName("mdl") private val _donationAdserve: String?,
        @SerializedName("dbd") private val _donationBody: String?,
        @SerializedName("da") private val _donationAmount: String?,
        @SerializedName("dld") private val _donationLead: String?,
        @SerializedName("dbt") private val _donationCTA: String?
) : BetAdDto() {

    val donationAdserve: String
        get() = _donationAdserve ?: ""

    val donationAmount: String
        get() = _donationAmount ?: ""

    val donationBody: String
        get() = _donationBody ?: ""

    val donationCTA: String
        get() = _donationCTA ?: ""

    val donationLead: String
        get() = _donationLead ?: ""

    val donationMyAccount: String
        get() = _donationMyAccount ?: ""
}
