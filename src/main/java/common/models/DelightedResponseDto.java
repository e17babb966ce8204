/*
 * Carries a survey answer: a score, question text, survey keys, a free-text comment, a throttling
 * period, a test flag and a nested Customer record. Fields are package-private and can be set
 * through the setters or directly by code in the same package. initModelMap builds the map from
 * these fields with AppUtils.toFieldMap and recurses into BaseModelDto values. Customer does not
 * extend BaseModelDto, so the nested record never gets a map of its own.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying survey response data.
 */
public class DelightedResponseDto extends BaseModelDto {

    /**
     * score is a primitive, so an unset score reads as 0 and cannot be told apart from a real
     * score of zero.
     */
    int				score;
    /**
     * The field shares its name with its type; in expressions the name resolves to the field and
     * in type positions to the inner class, so the assignment in setCustomer targets the field.
     */
    Customer 		Customer;
    String 			Question;
    String 			SurveyKey;
    String 			SurveyKeyNatives;
    String			comment;
    /**
     * Boxed Long, so getThrottlingPeriod returns null when nothing was set; unboxing it into a
     * long without a check throws NullPointerException.
     */
    Long 			ThrottlingPeriod;
    /**
     * The getter for this flag is isTest() and the setter is setTest, not setIsTest.
     */
    boolean 		isTest;

    public String getComment() {
        return comment;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public String getQuestion() {
        return Question;
    }

    public int getScore() {
        return score;
    }

    public String getSurveyKey() {
        return SurveyKey;
    }

    public String getSurveyKeyNatives() {
        return SurveyKeyNatives;
    }

    public Long getThrottlingPeriod() {
        return ThrottlingPeriod;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // Only BaseModelDto values recurse; the Customer field fails both this test and
                // the ArrayList test, so it is skipped.
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object o : (ArrayList) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public boolean isTest() {
        return isTest;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSurveyKey(String surveyKey) {
        SurveyKey = surveyKey;
    }

    public void setSurveyKeyNatives(String surveyKeyNatives) {
        SurveyKeyNatives = surveyKeyNatives;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public void setThrottlingPeriod(Long throttlingPeriod) {
        ThrottlingPeriod = throttlingPeriod;
    }

    /**
     * A non-static inner class with a package-private constructor, so new instances can only be
     * made from this package and through an existing outer object, as in response.new Customer().
     */
    public class Customer {

        /**
         * BirthdayYear and CreatedYear are primitives and read as 0 when not set, while the String
         * fields read as null.
         */
        int BirthdayYear;
        String Code;
        String Company;
        int CreatedYear;
        String CrmLevel;
        String CustomerStatus;
        String Email;
        String Locale;
        String Source;
        String Type;
        String VerificationStatus;

        /**
         * Does nothing, leaving every field at its default value.
         */
        Customer() {

        }

        public int getBirthdayYear() {
            return BirthdayYear;
        }

        public String getCode() {
            return Code;
        }

        public String getCompany() {
            return Company;
        }

        public int getCreatedYear() {
            return CreatedYear;
        }

        public String getCrmLevel() {
            return CrmLevel;
        }

        public String getCustomerStatus() {
            return CustomerStatus;
        }

        public String getEmail() {
            return Email;
        }

        public String getLocale() {
            return Locale;
        }

        public String getSource() {
            return Source;
        }

        public String getType() {
            return Type;
        }

        public String getVerificationStatus() {
            return VerificationStatus;
        }

        public void setBirthdayYear(int birthdayYear) {
            BirthdayYear = birthdayYear;
        }

        public void setCode(String code) {
            Code = code;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public void setCreatedYear(int createdYear) {
            CreatedYear = createdYear;
        }

        public void setCrmLevel(String crmLevel) {
            CrmLevel = crmLevel;
        }

        public void setCustomerStatus(String customerStatus) {
            CustomerStatus = customerStatus;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setLocale(String locale) {
            Locale = locale;
        }

        public void setSource(String source) {
            Source = source;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setVerificationStatus(String verificationStatus) {
            VerificationStatus = verificationStatus;
        }
    }
}
