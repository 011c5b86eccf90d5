/*
 * Holds a user's timezone, correspondence language, preferred language and base currency as plain
 * strings that Jackson reads and writes under the same JSON names. A value can be set through a
 * chaining method that returns the same instance or through a JavaBean setter. It is read back
 * through a getter that carries the Bean Validation length limit for that value. equals, hashCode
 * and toString all work over the same four fields, so two instances holding the same values
 * compare equal and hash alike.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Preference
 */

@ApiModel(description = "Object definition for user preferences")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Preference   {
        /**
         * Every field starts as null. With NON_EMPTY inclusion on the class, Jackson leaves a null
         * or empty-string value out of the JSON it writes, so an unset preference does not appear
         * in the output at all.
         */
        @JsonProperty("timezone")
        private String timezone = null;

        @JsonProperty("correspondenceLanguage")
        private String correspondenceLanguage = null;

        @JsonProperty("preferredLanguage")
        private String preferredLanguage = null;

        @JsonProperty("baseCurrency")
        private String baseCurrency = null;

    /**
     * The timezone preference for by the user in the java timezone format
     * @param timezone
     **/
    public Preference timezone(String timezone) {
        // The chaining form assigns and returns this, so calls can be strung together. For
        // example, new Preference().timezone("Europe/London").baseCurrency("USD") yields one
        // object with two fields set and two still null.
        this.timezone = timezone;
        return this;
    }


    @ApiModelProperty(example = "Europe/London", value = "The timezone preference for by the user in the java timezone format")
                            @Size(max=35, message = "{TIMEZONE_MESSAGE}")
                        public String getTimezone() {
            return timezone;
            }


        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }


        /**
         * The correspondence language as selected by the user, defined as per IETF language tags. This language is used to send the alerts communication to the user
         * @param correspondenceLanguage
         **/
        public Preference correspondenceLanguage(String correspondenceLanguage) {
            this.correspondenceLanguage = correspondenceLanguage;
            return this;
        }


        /**
         * At most 5 characters: "EN-US" uses exactly 5, while a longer tag such as "zh-Hant" (7
         * characters) fails. No minimum length and no tag syntax are checked.
         */
        @ApiModelProperty(example = "EN-US", value = "The correspondence language as selected by the user, defined as per IETF language tags. This language is used to send the alerts communication to the user")
                            @Size(max=5, message = "{CORRESPONDENCE_LANGUAGE}")
                        public String getCorrespondenceLanguage() {
                return correspondenceLanguage;
            }


        public void setCorrespondenceLanguage(String correspondenceLanguage) {
                this.correspondenceLanguage = correspondenceLanguage;
            }


        /**
         * The language as selected by the user, defined as per IETF language tags. This language is used to view the information on the application or send out the information as per the preferred language code
         * @param preferredLanguage
         **/
        public Preference preferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
            return this;
        }


        @ApiModelProperty(example = "EN-US", value = "The language as selected by the user, defined as per IETF language tags. This language is used to view the information on the application or send out the information as per the preferred language code")
                            @Size(max=5, message = "{PREFERRED_LANGUAGE}")
                        public String getPreferredLanguage() {
                return preferredLanguage;
            }


        public void setPreferredLanguage(String preferredLanguage) {
                this.preferredLanguage = preferredLanguage;
            }


        /**
         * The base currency of the user for the application
         * @param baseCurrency
         **/
        public Preference baseCurrency(String baseCurrency) {
            this.baseCurrency = baseCurrency;
            return this;
        }


        /**
         * Only the upper length is bounded. "USD" passes at 3 characters, "US" also passes, and
         * "USDX" fails.
         */
        @ApiModelProperty(example = "USD", value = "The base currency of the user for the application")
                            @Size(max= 3, message = "{BASE_CURRENCY}")
                        public String getBaseCurrency() {
                return baseCurrency;
            }


        public void setBaseCurrency(String baseCurrency) {
                this.baseCurrency = baseCurrency;
            }



        @Override
        public boolean equals(java.lang.Object o) {
            if (this == o) {
                return true;
            }
            // Because this compares getClass() rather than using instanceof, an instance of any
            // subclass is never equal to a plain Preference, even with the same field values.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Preference preference = (Preference) o;
            // Objects.equals treats two nulls as equal, so two fresh instances with nothing set
            // compare equal.
            return Objects.equals(this.timezone, preference.timezone) &&
                Objects.equals(this.correspondenceLanguage, preference.correspondenceLanguage) &&
                Objects.equals(this.preferredLanguage, preference.preferredLanguage) &&
                Objects.equals(this.baseCurrency, preference.baseCurrency);
            }

            @Override
            public int hashCode() {
                // Hashes exactly the four fields that equals compares, which keeps equal objects
                // at equal hash codes as hash-based collections require.
                return Objects.hash(timezone, correspondenceLanguage, preferredLanguage, baseCurrency);
            }


                    @Override
                    public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("class Preference {\n");

                // Each value goes through toIndentedString, so an unset field prints as the word
                // null rather than throwing.
                sb.append("    timezone: ").append(toIndentedString(timezone)).append("\n");
                        sb.append("    correspondenceLanguage: ").append(toIndentedString(correspondenceLanguage)).append("\n");
                        sb.append("    preferredLanguage: ").append(toIndentedString(preferredLanguage)).append("\n");
                        sb.append("    baseCurrency: ").append(toIndentedString(baseCurrency)).append("\n");
                        sb.append("}");
                    return sb.toString();
                }


    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces so that a multi-line value stays
        // nested under its label. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }


            }
