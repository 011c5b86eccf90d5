/*
 * Translates document upload types to two-digit codes and back, through three lookups that must
 * stay in step: a freshly built map, a forward switch and a reverse switch. All three hold the
 * same eight pairs, so adding a type means editing each of them. The validators call the forward
 * switch to pick their branch by code.
 */
package com.peltedex.openapi.api.files.validation;

import com.peltedex.openapi.model.files.DocumentUpload;

import java.util.EnumMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DocUploadHelper {
  /**
   * All members are static, so callers use the class without an instance.
   */
  private DocUploadHelper() {
    //constructor
  }
  public static Map<DocumentUpload.TypeEnum, String> getTypeEnumMap() {
    // An EnumMap iterates in enum declaration order, and a new map is built on each call, so a
    // caller that edits it affects no other caller.
    Map<DocumentUpload.TypeEnum, String> typeEnumMap =
        new EnumMap<>(DocumentUpload.TypeEnum.class);
    typeEnumMap.put(DocumentUpload.TypeEnum.CUSTOMER, "01");
    typeEnumMap.put(DocumentUpload.TypeEnum.BANK, "02");
    typeEnumMap.put(DocumentUpload.TypeEnum.PUBLIC_NEWS, "03");
    typeEnumMap.put(DocumentUpload.TypeEnum.PRIVATE_NEWS, "04");
    typeEnumMap.put(DocumentUpload.TypeEnum.COVER_LETTER, "05");
    typeEnumMap.put(DocumentUpload.TypeEnum.PUBLIC_FILE, "06");
    typeEnumMap.put(DocumentUpload.TypeEnum.MISCELLANEOUS, "07");
    typeEnumMap.put(DocumentUpload.TypeEnum.SWIFT, "08");
    return typeEnumMap;
  }

  /**
   * Switching on a null type throws NullPointerException; a constant with no case here yields an
   * empty code.
   */
  public static String decodeTypeEnum(DocumentUpload.TypeEnum type) {
    switch (type) {
      case CUSTOMER:
        return "01";
      case BANK:
        return "02";
      case PUBLIC_NEWS:
        return "03";
      case PRIVATE_NEWS:
        return "04";
      case COVER_LETTER:
        return "05";
      case PUBLIC_FILE:
        return "06";
      case MISCELLANEOUS:
        return "07";
      case SWIFT:
        return "08";
      default:
        return "";
    }
  }

  /**
   * Codes match exactly, so "1" or " 01" is not "01" and takes the default; a null code throws
   * NullPointerException from the switch.
   */
  public static DocumentUpload.TypeEnum getTypeEnumByCode(String type) {
    switch (type) {
      case "01":
        return DocumentUpload.TypeEnum.CUSTOMER;
      case "02":
        return DocumentUpload.TypeEnum.BANK;
      case "03":
        return DocumentUpload.TypeEnum.PUBLIC_NEWS;
      case "04":
        return DocumentUpload.TypeEnum.PRIVATE_NEWS;
      case "05":
        return DocumentUpload.TypeEnum.COVER_LETTER;
      case "06":
        return DocumentUpload.TypeEnum.PUBLIC_FILE;
      case "07":
        return DocumentUpload.TypeEnum.MISCELLANEOUS;
      case "08":
        return DocumentUpload.TypeEnum.SWIFT;
      default:
        // Unknown codes fall back to MISCELLANEOUS
        return DocumentUpload.TypeEnum.MISCELLANEOUS;
    }
  }
}
