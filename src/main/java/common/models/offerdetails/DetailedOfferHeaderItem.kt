/*
 * Header text and image URL; each must be assigned before it is read.
 */
package common.models.offerdetails

class DetailedOfferHeaderItem {
    lateinit var title: String
    lateinit var subtitle: String
    lateinit var imgUrl: String
}
