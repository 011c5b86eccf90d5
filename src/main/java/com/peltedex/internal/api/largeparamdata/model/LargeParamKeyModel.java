/*
 * Holds up to twenty optional string keys for a parameter and maps them to and from JSON under the
 * names key_1 to key_20. Each key has a fluent setter that returns the instance for chaining, a
 * getter that carries the Swagger description and a @Size bound for bean validation, and a plain
 * JavaBean setter. All fields start as null, and the class-level NON_NULL rule leaves unset keys
 * out of serialized JSON. equals, hashCode and toString each cover all twenty fields in the same
 * order. Adding or removing a key therefore means changing the field, its three accessors and all
 * three of those methods together.
 */
package com.peltedex.internal.api.largeparamdata.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Large param key definition")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LargeParamKeyModel {

    /**
     * The JSON name uses an underscore while the Java field does not, so Jackson reads and writes
     * "key_1" into key1 through this annotation. A payload with "key1" would not map to this
     * field.
     */
    @JsonProperty("key_1")
    private String key1 = null;

    @JsonProperty("key_2")
    private String key2 = null;

    @JsonProperty("key_3")
    private String key3 = null;

    @JsonProperty("key_4")
    private String key4 = null;

    @JsonProperty("key_5")
    private String key5 = null;

    @JsonProperty("key_6")
    private String key6 = null;

    @JsonProperty("key_7")
    private String key7 = null;

    @JsonProperty("key_8")
    private String key8 = null;

    @JsonProperty("key_9")
    private String key9 = null;

    @JsonProperty("key_10")
    private String key10 = null;

    @JsonProperty("key_11")
    private String key11 = null;

    @JsonProperty("key_12")
    private String key12 = null;

    @JsonProperty("key_13")
    private String key13 = null;

    @JsonProperty("key_14")
    private String key14 = null;

    @JsonProperty("key_15")
    private String key15 = null;

    @JsonProperty("key_16")
    private String key16 = null;

    @JsonProperty("key_17")
    private String key17 = null;

    @JsonProperty("key_18")
    private String key18 = null;

    @JsonProperty("key_19")
    private String key19 = null;

    @JsonProperty("key_20")
    private String key20 = null;

    /**
     * Fluent form of setKey1, so callers can chain calls, for example new
     * LargeParamKeyModel().key1("a").key2("b") sets two keys and leaves the other eighteen null.
     */
    public LargeParamKeyModel key1(String key1) {
        this.key1 = key1;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key1
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey1() {
        // The @Size(max=35) above is read from this getter during validation. A value of 36
        // characters fails, and null passes because @Size does not reject null.
        return key1;
    }

    /**
     * Same assignment as the fluent key1 method but returns void, which fits code that expects
     * standard JavaBean setters.
     */
    public void setKey1(String key1) {
        this.key1 = key1;
    }

    /**
     * Keys 2 through 8 repeat the key1 pattern exactly, each with a 35-character limit.
     */
    public LargeParamKeyModel key2(String key2) {
        this.key2 = key2;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key2
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public LargeParamKeyModel key3(String key3) {
        this.key3 = key3;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key3
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public LargeParamKeyModel key4(String key4) {
        this.key4 = key4;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key4
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public LargeParamKeyModel key5(String key5) {
        this.key5 = key5;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key5
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey5() {
        return key5;
    }

    public void setKey5(String key5) {
        this.key5 = key5;
    }

    public LargeParamKeyModel key6(String key6) {
        this.key6 = key6;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key6
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey6() {
        return key6;
    }

    public void setKey6(String key6) {
        this.key6 = key6;
    }

    public LargeParamKeyModel key7(String key7) {
        this.key7 = key7;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key7
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey7() {
        return key7;
    }

    public void setKey7(String key7) {
        this.key7 = key7;
    }

    public LargeParamKeyModel key8(String key8) {
        this.key8 = key8;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key8
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey8() {
        return key8;
    }

    public void setKey8(String key8) {
        this.key8 = key8;
    }

    public LargeParamKeyModel key9(String key9) {
        this.key9 = key9;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key9
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=64)

    public String getKey9() {
        // key9 and key10 allow up to 64 characters, while every other key here allows 35. A
        // 50-character value is therefore valid only in these two slots.
        return key9;
    }

    public void setKey9(String key9) {
        this.key9 = key9;
    }

    public LargeParamKeyModel key10(String key10) {
        this.key10 = key10;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key10
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=64)

    public String getKey10() {
        // Shares key9's 64-character limit. Keys 11 through 20 go back to 35.
        return key10;
    }

    public void setKey10(String key10) {
        this.key10 = key10;
    }

    public LargeParamKeyModel key11(String key11) {
        this.key11 = key11;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key11
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey11() {
        // From key11 on, the bound returns to 35 characters. A maintainer widening a key must
        // change the @Size on its getter, not on the field.
        return key11;
    }

    public void setKey11(String key11) {
        this.key11 = key11;
    }

    public LargeParamKeyModel key12(String key12) {
        this.key12 = key12;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key12
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey12() {
        return key12;
    }

    public void setKey12(String key12) {
        this.key12 = key12;
    }

    public LargeParamKeyModel key13(String key13) {
        this.key13 = key13;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key13
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey13() {
        return key13;
    }

    public void setKey13(String key13) {
        this.key13 = key13;
    }

    public LargeParamKeyModel key14(String key14) {
        this.key14 = key14;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key14
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey14() {
        return key14;
    }

    public void setKey14(String key14) {
        this.key14 = key14;
    }

    public LargeParamKeyModel key15(String key15) {
        this.key15 = key15;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key15
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey15() {
        return key15;
    }

    public void setKey15(String key15) {
        this.key15 = key15;
    }

    public LargeParamKeyModel key16(String key16) {
        this.key16 = key16;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key16
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey16() {
        return key16;
    }

    public void setKey16(String key16) {
        this.key16 = key16;
    }

    public LargeParamKeyModel key17(String key17) {
        this.key17 = key17;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key17
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey17() {
        return key17;
    }

    public void setKey17(String key17) {
        this.key17 = key17;
    }

    public LargeParamKeyModel key18(String key18) {
        this.key18 = key18;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key18
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey18() {
        return key18;
    }

    public void setKey18(String key18) {
        this.key18 = key18;
    }

    public LargeParamKeyModel key19(String key19) {
        this.key19 = key19;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key19
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey19() {
        return key19;
    }

    public void setKey19(String key19) {
        this.key19 = key19;
    }

    public LargeParamKeyModel key20(String key20) {
        this.key20 = key20;
        return this;
    }

    /**
     * The key configured with respect to the parameter
     * @return key20
     */
    @ApiModelProperty(value = "The key configured with respect to the parameter")
    @Size(max=35)

    public String getKey20() {
        // Last of the twenty keys. Its position at the end of equals, hashCode and toString must
        // stay aligned with the field order if keys are added.
        return key20;
    }

    public void setKey20(String key20) {
        this.key20 = key20;
    }


    /**
     * Compares all twenty keys by value. This keeps two models built separately with the same keys
     * equal, which matters when they are used in sets or as map keys.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // LargeParamKeyModel even when every key matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LargeParamKeyModel largeParamKeyModel = (LargeParamKeyModel) o;
        // Objects.equals treats two nulls as equal and never throws on null. The && chain stops at
        // the first differing key, so a mismatch in key1 skips the other nineteen comparisons.
        return Objects.equals(this.key1, largeParamKeyModel.key1) &&
                Objects.equals(this.key2, largeParamKeyModel.key2) &&
                Objects.equals(this.key3, largeParamKeyModel.key3) &&
                Objects.equals(this.key4, largeParamKeyModel.key4) &&
                Objects.equals(this.key5, largeParamKeyModel.key5) &&
                Objects.equals(this.key6, largeParamKeyModel.key6) &&
                Objects.equals(this.key7, largeParamKeyModel.key7) &&
                Objects.equals(this.key8, largeParamKeyModel.key8) &&
                Objects.equals(this.key9, largeParamKeyModel.key9) &&
                Objects.equals(this.key10, largeParamKeyModel.key10) &&
                Objects.equals(this.key11, largeParamKeyModel.key11) &&
                Objects.equals(this.key12, largeParamKeyModel.key12) &&
                Objects.equals(this.key13, largeParamKeyModel.key13) &&
                Objects.equals(this.key14, largeParamKeyModel.key14) &&
                Objects.equals(this.key15, largeParamKeyModel.key15) &&
                Objects.equals(this.key16, largeParamKeyModel.key16) &&
                Objects.equals(this.key17, largeParamKeyModel.key17) &&
                Objects.equals(this.key18, largeParamKeyModel.key18) &&
                Objects.equals(this.key19, largeParamKeyModel.key19) &&
                Objects.equals(this.key20, largeParamKeyModel.key20);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, which keeps equal objects at equal
        // hash codes. Objects.hash combines them in argument order, so reordering the arguments
        // changes every hash value.
        return Objects.hash(key1, key2, key3, key4, key5, key6, key7, key8, key9, key10, key11, key12, key13, key14, key15, key16, key17, key18, key19, key20);
    }


    @Override
    public java.lang.String toString() {

        // Builds a multi-line debug text with one indented "keyN: value" line per key in field
        // order, ending with a closing brace on its own line.
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class LargeParamKeyModel {\n");

        // Unset keys print as the word null rather than being skipped, so the output always has
        // twenty key lines whatever is set.
        sb.append("    key1: ").append(toIndentedString(key1)).append("\n");
        sb.append("    key2: ").append(toIndentedString(key2)).append("\n");
        sb.append("    key3: ").append(toIndentedString(key3)).append("\n");
        sb.append("    key4: ").append(toIndentedString(key4)).append("\n");
        sb.append("    key5: ").append(toIndentedString(key5)).append("\n");
        sb.append("    key6: ").append(toIndentedString(key6)).append("\n");
        sb.append("    key7: ").append(toIndentedString(key7)).append("\n");
        sb.append("    key8: ").append(toIndentedString(key8)).append("\n");
        sb.append("    key9: ").append(toIndentedString(key9)).append("\n");
        sb.append("    key10: ").append(toIndentedString(key10)).append("\n");
        sb.append("    key11: ").append(toIndentedString(key11)).append("\n");
        sb.append("    key12: ").append(toIndentedString(key12)).append("\n");
        sb.append("    key13: ").append(toIndentedString(key13)).append("\n");
        sb.append("    key14: ").append(toIndentedString(key14)).append("\n");
        sb.append("    key15: ").append(toIndentedString(key15)).append("\n");
        sb.append("    key16: ").append(toIndentedString(key16)).append("\n");
        sb.append("    key17: ").append(toIndentedString(key17)).append("\n");
        sb.append("    key18: ").append(toIndentedString(key18)).append("\n");
        sb.append("    key19: ").append(toIndentedString(key19)).append("\n");
        sb.append("    key20: ").append(toIndentedString(key20)).append("\n");
        sb.append("}");
        return sb.toString();
    }
    /**
     * Turns a value into text for toString. Null becomes the literal "null", and each embedded
     * newline gets four spaces after it so that multi-line values stay nested under their key. For
     * example "a\nb" becomes "a\n    b".
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Only newline characters are indented. Other whitespace, such as tabs, passes through
        // unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
