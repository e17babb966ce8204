/*
 * Holds the payment approval URL in the public field u.
 */
package common.models;

public class PaypalCreatePaymentDto {

    public String u;

    public String getApprovalUrl(){
        return u;
    }

    public void setApprovalUrl(String approvalUrl) {
        this.u = approvalUrl;
    }
}
