package com.oblatro.portal.report.processor.sql;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

/**
 * Adds one select entry per field, each prefixed with the candidate alias. The number and order of
 * entries must match how many columns FieldVisitorResultSetRetrieval consumes for each field type.
 */
public class FieldAdderVisitorSQL implements FieldVisitor {

   private final SqlClause clause;
   private final CandidateSQL candidate;
   private final Column column;

   public FieldAdderVisitorSQL(SqlClause clause, CandidateSQL candidate, Column column) {
      this.clause = clause;
      this.candidate = candidate;
      this.column = column;
   }

   public void visit(AmountCField model) {
      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);
      // The currency is selected right after the amount, in a column of its own. Retrieval relies
      // on this order when it reads the amount and then the currency.
      model.getCurrencyField().accept(new FieldAdderVisitorSQL(clause, 
         candidate, new Column(model.getCurrency())));
   }

   public void visit(BigDecimalCField model) {

      // Flipping the sign negates whatever is stored, so visiting the same Column twice restores
      // the original sign.
      if (model.getDecodeKey() != null || column.getCurrency() != null) {
         // The field has a decoder or the column has a currency: its Column
         // indexes are made negative to flag it.
         column.setIndex(-column.getIndex());
         column.setSortIndex(-column.getSortIndex());
      }

      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);
   }

   public void visit(ClobCField model) {
      // CLOB columns are always flagged negative, with or without a decoder or currency.
      column.setIndex(-column.getIndex());
      column.setSortIndex(-column.getSortIndex());
      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);
      // This turns DISTINCT off for the whole statement, not just this column.
      clause.distinct = false;
   }

   public void visit(DateCField model) {

      if (model.getDecodeKey() != null || column.getCurrency() != null) {
         // The field has a decoder or the column has a currency: its Column
         // indexes are made negative to flag it.
         column.setIndex(-column.getIndex());
         column.setSortIndex(-column.getSortIndex());
      }

      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);
   }

   public void visit(IntegerCField model) {

      if (model.getDecodeKey() != null || column.getCurrency() != null) {
         // The field has a decoder or the column has a currency: its Column
         // indexes are made negative to flag it.
         column.setIndex(-column.getIndex());
         column.setSortIndex(-column.getSortIndex());
      }

      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);

   }

   public void visit(LongCField model) {

      if (model.getDecodeKey() != null || column.getCurrency() != null) {
         // The field has a decoder or the column has a currency: its Column
         // indexes are made negative to flag it.
         column.setIndex(-column.getIndex());
         column.setSortIndex(-column.getSortIndex());
      }

      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);

   }

   public void visit(NullCField model) {
      // The NULL literal still occupies one result column, which retrieval skips, so the positions
      // of the following fields stay aligned.
      clause.addField("NULL", column);
   }

   public void visit(ReferenceField model) {
      // The referenced candidate's alias qualifies the nested field, so the nested field is read
      // from the joined table rather than from this candidate.
      final CandidateSQL candSQL = clause.addReference(candidate, model);
      model.getField().accept(new FieldAdderVisitorSQL(clause, candSQL, column));
   }

   public void visit(StringCField model) {

      if (model.getDecodeKey() != null || column.getCurrency() != null) {
         // The field has a decoder or the column has a currency: its Column
         // indexes are made negative to flag it.
         column.setIndex(-column.getIndex());
         column.setSortIndex(-column.getSortIndex());
      }

      clause.addField(candidate.getAlias() + '.'
         + model.getName(), column);
   }

}
