/*
 * Runs one SQL query for a list definition and serves its rows one at a time as Records. The
 * constructor does all database work: createRequest builds one SELECT per candidate and collects
 * the bind values, createOrderClause adds the ORDER BY and sets the ordered flag, and the query
 * then runs on a pooled connection with fallbacks from a scrollable cursor to a forward-only one
 * to an unlimited query. Row and page counts are written back into the shared ListDef. read then
 * maps each row's first column to its candidate, fills the record's columns and can drop rows
 * through a BeanShell script. Callers construct, call read until it returns null, then call close
 * to release the statement and connection.
 */
package com.oblatro.portal.report.processor.sql;

import bsh.EvalError;
import bsh.Interpreter;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.StringSet;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * setListdef replaces the definition that read consults for columns, paging and scripts, but the
 * query already run by the constructor is not rebuilt.
 */
public class SQLInputSource implements InputSource {

	private static final Logger LOG = LoggerFactory.getLogger(SQLInputSource.class);
    /**
     * The per-candidate SELECTs are joined with this separator, so all candidates share one result
     * set and are told apart by the marker in the first column.
     */
    private static final String UNION_STRING = " union ";
	private static final String ORDER_ASCENDING = "ASC";
	private static final String ORDER_DESCENDING = "DESC";

	public static final String TYPE = "sql";

	private ListDef listDef;
	private RunData runData;
	private Connection dbCon; // database connection
	private PreparedStatement pstmt; // request used to query the database
	/**
	 * Bind values in the order of the union parts; when the limited-row query is used, the upper
	 * and lower row bounds are appended last.
	 */
	private ArrayList bindVarList;
	private ResultSet rset; // result set given by the database
	/**
	 * Candidates keyed by name, looked up with each row's first column; null for huge lists, which
	 * makes read return null at once.
	 */
	private Map candidateCache;
	/**
	 * Set by createOrderClause; true when the database order is the one the list asks for, which
	 * is required for paging in the database.
	 */
	private boolean ordered;
	/**
	 * When true together with a non-zero pageSize, read stops returning rows after pageOffset +
	 * pageSize.
	 */
	private boolean paginated;
	/**
	 * Rows consumed so far, counted from the start of the result set; after an absolute jump it is
	 * set to pageOffset so the page-end test in read stays correct.
	 */
	private int currentRecordIndex;
	/**
	 * Only used for the summary logged by close.
	 */
	private int numberOfReadRecords;
	/**
	 * Created lazily by getInterpreter and reused for every row.
	 */
	private Interpreter interpreter;
	private DBAdapter dbAdapter;

	/**
	 * Constructor for normal lists
	 *
	 * @param listDef listDef to read from
	 * @param runData context (Turbine)
	 */
	public SQLInputSource(ListDef listDef, RunData runData) {
		this.listDef = listDef;
		this.runData = runData;
		try{
			// A failure here is only logged and construction goes on with no adapter.
			dbAdapter = PoolBrokerService.getDBAdapter();
		}catch(Exception e){
			LOG.error("Unable to get adapter", e);
		}

		// Huge lists are never queried; the null cache makes every read return null.
		if (listDef.isHuge()) {
			candidateCache = null;
			return;
		}
		StringSet request = new StringSet(); // request used for data and count
		bindVarList = new ArrayList();
		// bindVarList must exist before this call because createRequest appends each clause's bind
		// values to it.
		candidateCache = createRequest(request); // fill in the requests
		// No candidate produced both SELECT and FROM parts, so no query runs and rset stays null;
		// read then returns null.
		if (request.isEmpty()) {
			return;
		}
		String orderClause = createOrderClause();
		String adaptedRequest = null;
		String adaptedRequestWithOutLimitRows = null;
		// Copied before the row bounds are added, so the last fallback binds only the clause
		// values.
		ArrayList bindVarListNoLimit = new ArrayList(bindVarList);
		currentRecordIndex = 0;
		try {
        		String queryWithOuterJoins = dbAdapter.getQueryWithOuterJoins(request.toString(UNION_STRING));
        		adaptedRequest = queryWithOuterJoins+orderClause;
                adaptedRequestWithOutLimitRows = adaptedRequest;
                boolean limitedRowRSFailed = false;
                // Limited-row mode needs the global switch and the list's limitRows, and never
                // applies to exports. The bounds are upper then lower: with pageOffset 20 and
                // pageSize 10 they are 30 and 21.
                if(DefaultResourceProvider.LIMIT_ROWS_FROM_RESULTSET && this.listDef.limitRows && !this.listDef.isExported()){
                    adaptedRequest = dbAdapter.getLimitedRowsQuery(queryWithOuterJoins, orderClause);
                    bindVarList.add(this.listDef.pageOffset+this.listDef.pageSize);
                    bindVarList.add(this.listDef.pageOffset+1);
                }
                dbCon = PoolBrokerService.getConnection();
                // A scroll-insensitive cursor is needed for the last, absolute and beforeFirst
                // calls used below to count rows and position pages.
                pstmt = dbCon.prepareStatement(adaptedRequest, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                Utils.bindValueToPreparedStatement(pstmt, bindVarList);
                LOG.debug("I'll query the DB with (scrollable resultset): ");
                LOG.debug(adaptedRequest);
                LOG.debug("Bound vars: " + bindVarList);
				try {
				    long startTime = System.currentTimeMillis();
				    rset = pstmt.executeQuery();
	                long endTime = System.currentTimeMillis();
	                LOG.debug("SQLInputSource >> Total time taken by query: "+(endTime-startTime)
	                        +" milliseconds");
				} catch (SQLException e) {
				    LOG.error("Scrollable resultset failed:",e);
				    // Setting pageSize to 0 sends the code below to the no-pagination branch and
				    // tells the caller that paging is off.
				    listDef.pageSize = 0;
				    pstmt.close();
				    try{
				    	pstmt = dbCon.prepareStatement(adaptedRequest, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				    	Utils.bindValueToPreparedStatement(pstmt, bindVarList);
				    	LOG.debug("I'll query the DB with (forward-only resultset): ");
						LOG.debug(adaptedRequest);
						LOG.debug("Bound vars: " + bindVarList);
				    	rset = pstmt.executeQuery();
				    } catch (SQLException e1){
				        LOG.error("Forward-only resultset also failed:",e1);
				        pstmt.close();
	                    // Last fallback: the query without the row limit and without the two bound
	                    // values; limitedRowRSFailed keeps the limited-row handling below from
	                    // running.
	                    pstmt = dbCon.prepareStatement(adaptedRequestWithOutLimitRows);
	                    Utils.bindValueToPreparedStatement(pstmt, bindVarListNoLimit);
	                    LOG.debug("I'll query the DB with (ignoring limiting): ");
	                    LOG.debug(adaptedRequestWithOutLimitRows);
	                    LOG.debug("Bound vars: " + bindVarListNoLimit);
			            rset = pstmt.executeQuery();
			            limitedRowRSFailed = true;
				    }
				}
				if(DefaultResourceProvider.LIMIT_ROWS_FROM_RESULTSET && this.listDef.limitRows &&
				        !this.listDef.isExported() && !limitedRowRSFailed){
				    // The probe next() moves the cursor. An empty result with pageOffset above 1
				    // means the asked page lies past the matches, so the query is run again from
				    // the first page.
				    if((rset != null) && (rset.next() == false) && this.listDef.pageOffset>1){
				    	rset.close();
				        pstmt.close();
				        this.listDef.pageOffset=1;
				        adaptedRequest=dbAdapter.getLimitedRowsQuery(queryWithOuterJoins, orderClause);
				        pstmt = dbCon.prepareStatement(adaptedRequest, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				        // Drops the two bounds appended earlier, which are always the last two
				        // elements.
				        bindVarList.remove(bindVarList.size()-1);
				        bindVarList.remove(bindVarList.size()-1);
				        bindVarList.add(this.listDef.pageOffset+this.listDef.pageSize);
                        // With pageOffset reset to 1 and pageSize 10, the new bounds are 11 and 1.
                        bindVarList.add(this.listDef.pageOffset);
				        Utils.bindValueToPreparedStatement(pstmt, bindVarList);
				        LOG.debug("I'll re-query the DB with (scrollable resultset) for pagination: ");
				        LOG.debug(adaptedRequest);
				        LOG.debug("Bound vars: " + bindVarList);
				        try {
				            long startTime = System.currentTimeMillis();
	                        rset = pstmt.executeQuery();
	                        long endTime = System.currentTimeMillis();
	                        LOG.debug("SQLInputSource >> Total time taken by query for pageoffset more than one: "+(endTime-startTime)
	                                +" milliseconds");
	                    } catch (SQLException e) {
	                        LOG.error("Scrollable resultset failed while re-querying:",e);
	                    }
				    }
				    else if(pstmt != null && pstmt.getResultSetType() != ResultSet.TYPE_FORWARD_ONLY) {
				        rset.beforeFirst();
				    } else if (pstmt.getResultSetType() == ResultSet.TYPE_FORWARD_ONLY) {
				        long startTime = System.currentTimeMillis();
	                    rset = pstmt.executeQuery();
	                    long endTime = System.currentTimeMillis();
	                    LOG.debug("SQLInputSource >> Total time taken by query: "+(endTime-startTime)
	                            +" milliseconds");
				    }
                }
                else if (listDef.pageSize != 0) { // Pagination activated
                    LOG.debug("Pagination activated.");
                    // get the row count
                    listDef.pageCount = 0;
                    if (rset.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE) {
                        // The page count is rounded up: 25 rows with pageSize 10 give 2 + 1 = 3
                        // pages.
                        if (rset.last()) {
                            listDef.numberOfRows = rset.getRow();
                            listDef.pageCount = (listDef.numberOfRows / listDef.pageSize)
                                    + ((rset.getRow() % listDef.pageSize) > 0 ? 1 : 0);
                            LOG.debug(listDef.numberOfRows
                                    + " row(s) available in the Result Set, "
                                    + listDef.pageCount + " page(s).");
                        }
                        // If the list is ordered in DB and no aggregation and no grouping need to be performed,
                        // then pagination can be done at DB level; an export takes every row
                        if (ordered && ! listDef.isAggregated() && ! listDef.isGrouped() && ! listDef.isExported()) {
                            // absolute(pageOffset) lands on row pageOffset, so the next read
                            // returns row pageOffset + 1; with pageOffset 20 read returns rows 21
                            // to 30, then stops because currentRecordIndex reaches 30.
                            if (currentRecordIndex < listDef.pageOffset) {
                                rset.absolute(listDef.pageOffset);
                                currentRecordIndex = listDef.pageOffset;
                            }
                            else {
                                rset.beforeFirst();
                            }
                            paginated = true;
                            LOG.debug("Pagination is done with DB.");
                        }
                        else {
                            // Aggregation, grouping, exports and Java-side ordering need every
                            // row, so the cursor is rewound and read does not stop at a page end.
                            rset.beforeFirst();
                            paginated = false;
                            LOG.debug("Pagination is done with Java.");
                        }
                    }
                    else if (rset.getType() == ResultSet.TYPE_FORWARD_ONLY) {
                        // Counting consumes a forward-only cursor, so the query is re-executed to
                        // give read a fresh one; paginated is left false.
                        int size = 0;
                        while (rset.next()) {
                            size++;
                        }
                        listDef.numberOfRows = size;
                        listDef.pageCount = (listDef.numberOfRows / listDef.pageSize)
                                + ((listDef.numberOfRows % listDef.pageSize) > 0 ? 1 : 0);
                        LOG.debug(listDef.numberOfRows
                                + " row(s) available in the Result Set, "
                                + listDef.pageCount + " page(s).");
                        rset = pstmt.executeQuery();
                        return;
                    }

                }

                else { // Pagination deactivated
                    LOG.debug("Pagination deactivated.");
                    // paginated is set to true here, but read only stops at a page end when
                    // pageSize is non-zero, so every row is returned.
                    if (rset.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE) {
                        rset.last();
                        listDef.numberOfRows = rset.getRow();
                        LOG.debug(listDef.numberOfRows
                                + " row(s) available in the Result Set.");
                        rset.beforeFirst();
                        paginated = true;
                    }
                    else if (rset.getType() == ResultSet.TYPE_FORWARD_ONLY) {
                        int size = 0;
                        while (rset.next()) {
                            size++;
                        }
                        listDef.numberOfRows = size;
                        LOG.debug(listDef.numberOfRows
                                + " row(s) available in the Result Set.");
                        paginated = true;
                        rset = pstmt.executeQuery();
                        return;
                    }
                }
            }
        
		  catch (Exception e) {
			LOG.error("Something got wrong when querying the DB with: "
					+ adaptedRequest);
			LOG.error("(generic request: " + request.toString(UNION_STRING)
					+ orderClause + ").");
			LOG.error("Exception: ", e);
		}

	}

	/**
	 * Closes the result set, the statement and then the connection. Each close failure is logged
	 * on its own so the connection release is still attempted. Earlier statements were closed when
	 * they were replaced.
	 */
	public void close() throws IOException {
		try {
		    if (rset != null) {
		        try{
		            rset.close();
		        }catch(Exception e){
		            LOG.error("Error in closing result set", e);
		        }
	        }
			if (pstmt != null) {
				try{
					pstmt.close();
				}catch(Exception ee){
					LOG.error("Something got wrong when closing connection with");
					LOG.error("Exception: ", ee);
				}
			}
			PoolBrokerService.releaseConnection(dbCon);
		} catch (Exception eee) {
			LOG.error("Something got wrong when closing connection with");
			LOG.error("Exception: ", eee);

		}
		LOG.warn(numberOfReadRecords + " row(s) were read from the DB.");
	}

	/**
	 * @see com.oblatro.portal.report.processor.InputSource#isOrdered()
	 */
	public boolean isOrdered() {
		return ordered;
	}

	/**
     * @see com.oblatro.portal.report.processor.InputSource#isPaginated()
     */
	public boolean isPaginated() {
        return paginated;
	}

	public Record read() throws IOException {
		// Huge lists were never queried.
		if (candidateCache == null) {
			return null;
		}
		try {
			// End of a page served by the database: with pageOffset 20 and pageSize 10, null is
			// returned once currentRecordIndex reaches 30.
			if (paginated && listDef.pageSize != 0 && currentRecordIndex >= listDef.pageOffset + listDef.pageSize) {
				currentRecordIndex++;
				return null;
			}
			Record record; // record to return to the Worker
			CandidateSQL cand; // candidate data fetched
			String marker; // marker for a candidate in the database
			boolean scriptResult = true; // result of the script
			boolean isFirst = true;

			// The loop fetches rows until the script accepts one or the rows run out.
			do { // loop while the script return false
				record = null;
				if (rset != null && rset.next()) { // read a line from the DB
					// A row the script rejected is removed from the counts only when the next row
					// is fetched; isFirst keeps the first pass from subtracting anything.
					if (!isFirst && !scriptResult && !listDef.isExported()) {
						// one less record to export
						listDef.numberOfRows--;
						if (listDef.pageSize != 0) {
							listDef.pageCount = (listDef.numberOfRows / listDef.pageSize)
									+ ((listDef.numberOfRows % listDef.pageSize) > 0 ? 1 : 0);
						}
					}
					// Limited queries carry the total match count in a "count" column of each row.
					// The counts are taken from it when no page count is known yet, or when the
					// cursor is forward-only. An export's query is not limited and has no count.
					if(DefaultResourceProvider.LIMIT_ROWS_FROM_RESULTSET && listDef.limitRows && !listDef.isExported()
					        && ((listDef.pageSize != 0 &&
					        listDef.pageCount == 0)||pstmt.getResultSetType() == ResultSet.TYPE_FORWARD_ONLY)){
					    listDef.numberOfRows = rset.getInt("count"); // get the count from the db result itself
					    LOG.info("Number of rows matched for this query is: "+listDef.numberOfRows);
					    try{
					        listDef.pageCount = (listDef.numberOfRows / listDef.pageSize)
					                + ((listDef.numberOfRows % listDef.pageSize) > 0 ? 1 : 0);
					    }catch(ArithmeticException ex){
					        LOG.error("The page count calculation failed",ex);
					    }
					    // From here on read applies the page-end stop at the top.
					    paginated = true;
					}
					isFirst = false;
					record = new Record(); // creation of the record to
					// return to the worker
					Index index = new Index(2);
					// first column = candidate
					marker = rset.getString(1);
					cand = ((CandidateSQL) candidateCache.get(marker)); // the
																		// candidate
																		// associated
																		// with
																		// the
																		// tuple
					if (cand == null) { // if the candidate is unknown, it
										// means that it can not be
										// displayed
						new GTPException(
								"SQLInputSource: A marker was refering an unknown Candidate: "
										+ marker);
						// An unknown marker ends reading: null is returned, as at the end of the
						// rows.
						return null;
					}
					record.add(Column.MARKER_COLUMN, new StringCField(marker));
					int columnIndex = 0;
					for (Iterator ite = listDef.getColumnsIterator(); ite.hasNext();) {
						Column column = ((Column) ite.next());
						// Aggregates, actions and images get no value from SQL. A visible one gets
						// the negative of its visible position, e.g. -2 after two visible data
						// columns, and still takes up a position.
						if (column instanceof Aggregate
								|| column.isAction() || column.isUsersAction()
								|| column.isBulkUploadAction() || column.isImage()) {
							if (! column.hidden) {
								column.setIndex(- columnIndex);
								columnIndex++;
							}
							continue;
						}
						column.setIndex(index.getIndex());
						cand.addValueToRecord(column, index, rset, record, columnIndex);
						// Hidden columns are filled from the row but do not advance the visible
						// position.
						if (! column.hidden) {
							columnIndex++;
						}
					}
					// The script sees listdef, row and runData and must return a Boolean; false
					// drops the row and fetches the next one.
					if (listDef.getScript() != null) {
						Interpreter intp = getInterpreter();
						try {
							intp.set("listdef", listDef);
							intp.set("row", record);
							intp.set("runData", runData);
							scriptResult = ((Boolean) intp.eval(listDef.getScript())).booleanValue();
						} catch (EvalError e) {
							LOG.error("Error while executing script: " + listDef.getScript(), e);
							LOG.error("Root cause", e.getCause());
							// A script error ends reading with an IOException rather than skipping
							// the row.
							throw new IOException("Error while executing script: "
									+ listDef.getScript() + '\n' + e);
						}
					}
				} else { // rset is null or no more record
					// a null record confirms the end of the ListDef
					scriptResult = true; // break the loop
				}
			} while (!scriptResult);
			// Both counters also grow when the returned record is null at the end of the rows.
			currentRecordIndex++;
			numberOfReadRecords++;
			return record;
		} catch (SQLException e) {
			LOG.error("Error while reading a record.", e);
			// SQL errors reach the caller as an IOException that carries only the message text.
			throw new IOException("Error while reading a record: "
					+ e.getMessage());
		}
	}

	public void setListdef(ListDef listDef) {
		this.listDef = listDef;
	}

	public void setRundata(RunData runData) {
		this.runData = runData;
	}

	private String createOrderClause() {
        // Every branch appends a sort key, so the clause is never left as a bare " order by ".
        StringBuilder orderClause = new StringBuilder(" order by ");
        if (listDef.isOrdered()) {
            if (listDef.getOrderColumn() == null) { // check if there is an
                // order to apply
                LOG
                        .warn("ListDef "
                                + listDef.getSource()
                                + " is ordered but no order column found. Default ordering by candidate applied.");
                orderClause.append("cand_marker"); // order by candidate
                // instead if no order
                // column is specified
                ordered = true;
            }
            else {
                // A negative orderIndex means the order column is sorted in Java, so the database
                // only orders by candidate.
                if (listDef.orderIndex >= 0) {
                    Column orderCol = listDef.getOrderColumn();
                    String orderColumnName =
                        StringUtils.isNotEmpty(orderCol.getAlias()) ? orderCol.getAlias()
                            : orderCol.getName();
                            // Only the text after the last '@' is used, so an alias "t@amount"
                            // orders by "amount".
                            orderColumnName = orderColumnName.contains("@") ? orderColumnName.substring(orderColumnName
                                    .lastIndexOf('@') + 1) : orderColumnName;
                            // Only orderType "a" gives ascending; any other value, null included,
                            // gives descending.
                            orderClause.append(orderColumnName).append(" ").append("a".equals(listDef.orderType) ? ORDER_ASCENDING : ORDER_DESCENDING);
                            ordered = true;
                            LOG.debug("Explicit order with DB on column " + orderColumnName + " at index " + listDef.orderIndex);
                }
                else {
                    // ordered stays false here, so the constructor pages in Java.
                    ordered = false;
                    orderClause.append("cand_marker"); // order by candidate
                    // instead if no order
                    // column is specified
                    LOG.warn("Order in Java on column " + listDef.orderIndex);
                }
            }
        }
        else {
            LOG.warn("ListDef " + listDef.getSource()
                    + " is not ordered. Default ordering by candidate applied.");
            orderClause.append("cand_marker"); // order by candidate instead if
            // no order column is
            // specified
            ordered = true;
        }
        return orderClause.toString();
    }

	/**
	 * The cache returned holds every candidate, even those whose clause adds nothing to the query.
	 */
	private Map createRequest(StringSet request) {
		Map cache = new HashMap(); // map of candidates done by this request
		for (Iterator ite = listDef.candidatesIterator(); ite.hasNext();) {
			Candidate candidate = (Candidate) ite.next();
			// create the Candidate used to get the data
			CandidateSQL cand = CandidateFactory
					.newCandidateSQL(candidate.getName());
			cache.put(cand.getName(), cand); // add the candidate into the cache
			// create the ClauseSQL based on the Candidate

			SqlClause clause = new SqlClause(dbAdapter,cand, listDef
					.getParameters(), runData, listDef);
			// Only candidates whose clause has both FROM and SELECT parts become part of the
			// union.
			if (!clause.getFrom().isEmpty() && !clause.getSelect().isEmpty()) { // if the Candidate is used to get data, then add its SQL Clause to the global SQL request
				if (listDef.distinct) {
					clause.distinct = true;
				}
				for (Iterator ite2 = listDef.getColumnsIterator(); ite2.hasNext();) {
					Column column = (Column) ite2.next();
					clause.addColumn(column);
				}
				// add local filters
				for (Iterator ite2 = candidate.getFilters().iterator(); ite2.hasNext();) {
					Filter filter = (Filter) ite2.next();
					if (filter.isGlobal()) {
						clause.addGlobalFilter(filter);
					} else {
						clause.addFilter(filter);
					}
				}
				// List-level filters are marked global on the shared Filter objects and added to
				// every contributing clause.
				for (Iterator ite2 = listDef.getFilters().iterator(); ite2.hasNext();) {
					Filter filter = (Filter) ite2.next();
					filter.setGlobal(true);
					clause.addGlobalFilter(filter);
				}
				request.add(clause.columnAliasedString());
				// Each clause's local values come before its global ones, and clauses are added in
				// candidate order, so the bind list follows the order of the union parts.
				bindVarList.addAll(clause.getBindValuesList());
				bindVarList.addAll(clause.getGlobalBindValuesList());
			}
		}
		return cache;
	}

	/**
	 * One interpreter serves all rows, so each row's variables replace the previous row's.
	 */
	private Interpreter getInterpreter(){
		if(interpreter==null){
			interpreter= new Interpreter();
		}
		return interpreter;
	}
}
