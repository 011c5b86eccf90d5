/*
 * An AWT panel that shows one person's week as a grid of read-only text fields. It has a label
 * column, two header rows of weekday names and dates, rows for client, internal, percent charged,
 * personal, holiday and total time, and a final Total column. The constructor builds and lays out
 * every field. fill then queries the activities of the Monday-to-Sunday week around a given time,
 * sums seconds per weekday by category and writes the formatted results into those same fields, so
 * it can be called again for another week or person.
 */
package com.oblatro.portal.core.project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

public class Timesheet extends Panel {

    private static final String EMPTY_STRING    = "";

    private static final String BLANK_SPACES    = "     ";

    /**
     * Indexed [row][column] with 8 rows and 9 columns. Column 0 holds the row labels, rows 0 and 1
     * are headers, columns 1 to 7 are Monday to Sunday and column 8 is the weekly total.
     */
    private TextField[][]       timesheetGrid           ;

    private GridBagLayout       gbLayout    = new GridBagLayout();

    /**
     * One constraints object is reused for every cell. GridBagLayout.setConstraints keeps its own
     * copy, so changing the object later does not move cells already added.
     */
    private GridBagConstraints  gbConstraints           ;

    public Timesheet() {
        setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;

        setFont(new Font("Verdana", 0, 10));
        this.setBackground(Color.blue);

        setForeground(Color.black);

        timesheetGrid = new TextField[8][9];
        for (int i = 0; i < 8; i++) {
            timesheetGrid[i][0] = new TextField(14);
            timesheetGrid[i][0].setEditable(false);
            timesheetGrid[i][0].setBackground(Color.blue);
            timesheetGrid[i][0].setForeground(Color.white);
            this.addComponent(timesheetGrid[i][0], i, 0, 1, 1);
        }

        timesheetGrid[0][0].setText(EMPTY_STRING);
        timesheetGrid[1][0].setText(EMPTY_STRING);
        timesheetGrid[2][0].setText("Client Work");
        timesheetGrid[3][0].setText("Internal Work");
        timesheetGrid[4][0].setText("Percent Charged");
        timesheetGrid[5][0].setText("Personal");
        timesheetGrid[6][0].setText("Holiday");
        timesheetGrid[7][0].setText("Total Hours");

        for (int i = 1; i < 9; i++) {
            timesheetGrid[0][i] = new TextField(8);
            timesheetGrid[0][i].setEditable(false);
            timesheetGrid[0][i].setBackground(Color.blue);
            timesheetGrid[0][i].setForeground(Color.white);
            this.addComponent(timesheetGrid[0][i], 0, i, 1, 1);
            timesheetGrid[1][i] = new TextField(8);
            timesheetGrid[1][i].setEditable(false);
            timesheetGrid[1][i].setBackground(Color.blue);
            timesheetGrid[1][i].setForeground(Color.white);
            this.addComponent(timesheetGrid[1][i], 1, i, 1, 1);
        }

        timesheetGrid[0][1].setText("  Monday");
        timesheetGrid[0][2].setText("  Tuesday");
        timesheetGrid[0][3].setText("Wednesday");
        timesheetGrid[0][4].setText(" Thursday");
        timesheetGrid[0][5].setText("  Friday");
        timesheetGrid[0][6].setText("Saturday");
        timesheetGrid[0][7].setText(" Sunday");
        timesheetGrid[0][8].setText("   Total");

        // Data cells in rows 2 to 7 are read-only too; only fill gives them values.
        for (int i = 2; i < 8; i++) {
            for (int j = 1; j < 9; j++) {
                timesheetGrid[i][j] = new TextField(8);
                timesheetGrid[i][j].setEditable(false);
                timesheetGrid[i][j].setBackground(Color.yellow);
                this.addComponent(timesheetGrid[i][j], i, j, 1, 1);
            }
        }
    }

    /**
     * Row maps to gridy and column to gridx, so the array indices match the position on screen.
     */
    private void addComponent(Component component, int row, int column, int width, int height) {
        gbConstraints.gridy = row;
        gbConstraints.gridx = column;
        gbConstraints.gridwidth = width;
        gbConstraints.gridheight = height;

        gbLayout.setConstraints(component, gbConstraints);
        add(component);
    }

    /**
     * forTime is in epoch seconds, and 0 means the current time.
     */
    public void fill(SqlInterface sqlInterface, String person, long forTime) {
        TimeDate midTime;
        if (forTime == 0) {
            midTime = new TimeDate();
        } else {
            midTime = new TimeDate(forTime);
        }

        // The week starts at local midnight on the Monday on or before midTime.
        TimeDate start = new TimeDate(midTime.getPreviousMonday());
        TimeDate end = new TimeDate(midTime.getSecondsSince());
        // Jumping seven days ahead and taking that day's previous Monday, minus one second, gives
        // the last second of this week's Sunday.
        end.set(end.getSecondsSince() + (7 * 24 * 60 * 60));
        end.set(end.getPreviousMonday() - 1);

        StringBuilder query = new StringBuilder(
                "SELECT Activity.Date, Activity.Task, Activity.Time, Task.Client FROM "
                        + "Activity LEFT OUTER JOIN Task ON Activity.Task = Task.Id "
                        + "WHERE Activity.Who = '");
        // escape quotes so the person value stays inside the SQL literal
        query.append(person == null ? null : person.replace("'", "''"));
        query.append("' AND Activity.Date >= ");
        query.append(start.getSecondsSince());
        query.append(" AND Activity.Date < ");
        query.append(end.getSecondsSince());

        Vector allActivities = sqlInterface.selectVector(query.toString());
        int[] timeTotal = new int[8];
        int[] timeHoliday = new int[8];
        int[] timePersonal = new int[8];
        int[] timeInternal = new int[8];
        int[] timeBillable = new int[8];
        int time;

        for (int i = 0; i < 8; i++) {
            timeTotal[i] = 0;
            timeHoliday[i] = 0;
            timePersonal[i] = 0;
            timeInternal[i] = 0;
            timeBillable[i] = 0;
        }

        int dayOfWeek;
        TimeDate timeDate = new TimeDate();

        // The loop starts at index 2, so the first two entries of the returned vector are not read
        // as activities. Each later row must hold Date, Task, Time and Client as strings, in that
        // order.
        for (int i = 2; i < allActivities.size(); i++) {
            Vector row = (Vector) allActivities.elementAt(i);
            // A single int argument resolves to set(long), so the Date column is read as epoch
            // seconds.
            timeDate.set(Integer.parseInt((String) row.elementAt(0)));
            dayOfWeek = timeDate.getDayOfWeek();

            // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7 to match the grid
            // columns; index 0 of each array stays unused.
            if (dayOfWeek == 1) {
                dayOfWeek = 7;
            } else {
                dayOfWeek--;
            }

            time = Integer.parseInt((String) row.elementAt(2));
            timeTotal[dayOfWeek] += time;
            String strTask = (String) row.elementAt(1);
            String strClient = (String) row.elementAt(3);
            // Every row adds to the total. It then falls into exactly one category, checked in
            // this order: HOLIDAY task, PERSONAL task, the fixed client value for internal work,
            // and otherwise client work.
            if (strTask.equals("HOLIDAY")) {
                timeHoliday[dayOfWeek] += time;
            } else if (strTask.equals("PERSONAL")) {
                timePersonal[dayOfWeek] += time;
            } else if (strClient.equals("WORLDWEB")) {
                timeInternal[dayOfWeek] += time;
            } else {
                timeBillable[dayOfWeek] += time;
            }
        }

        // The date headers step forward one day at a time from the Monday start.
        TimeDate thisDay = new TimeDate(start.getSecondsSince());
        for (int i = 1; i <= 7; i++) {
            timesheetGrid[1][i].setText(thisDay.getDateString());
            thisDay.set(thisDay.getSecondsSince() + (24 * 60 * 60));
        }

        timesheetGrid[1][8].setText("-------");

        // Each category row reuses timeDate to hold a duration. set(long) stores the seconds and
        // getCumulativeTimeString formats them, so a day with no time shows blank.
        int rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowTotal += timeBillable[i];
            timeDate.set(timeBillable[i]);
            timesheetGrid[2][i].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
        }
        timeDate.set(rowTotal);
        timesheetGrid[2][8].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());

        rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowTotal += timeInternal[i];
            timeDate.set(timeInternal[i]);
            timesheetGrid[3][i].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
        }
        timeDate.set(rowTotal);
        timesheetGrid[3][8].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());

        long rowClientHours = 0;
        rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowClientHours += timeBillable[i];
            rowTotal += (timeBillable[i] + timeInternal[i]);
            int thisClientHours = timeBillable[i];
            // For each day, client time and client-plus-internal time are both capped at 28800
            // seconds before the ratio. For example, 36000 client and 0 internal gives 28800 * 100
            // / 28800 = 100%, and 14400 plus 14400 gives 50%; integer division truncates.
            if (thisClientHours > 28800) { // 8 hours
                thisClientHours = 28800;
            }

            int this_total = timeBillable[i] + timeInternal[i];
            if (this_total > 28800) {
                this_total = 28800;
            }

            // A day with neither client nor internal time is left blank, which also avoids
            // dividing by zero.
            if (this_total > 0) {
                timesheetGrid[4][i].setText("       " + ((thisClientHours * 100) / this_total) + "%");
            } else {
                timesheetGrid[4][i].setText(EMPTY_STRING);
            }
        }
        // The weekly sums are capped at 144000 seconds before the ratio, so 180000 client seconds
        // out of 180000 total still gives 144000 * 100 / 144000 = 100%.
        if (rowClientHours > 144000) {
            rowClientHours = 144000;
        }

        if (rowTotal > 144000) {
            rowTotal = 144000;
        }

        if (rowTotal > 0) {
            timesheetGrid[4][8].setText("       " + ((rowClientHours * 100) / rowTotal) + "%");
        } else {
            timesheetGrid[4][8].setText(EMPTY_STRING);
        }

        rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowTotal += timePersonal[i];
            timeDate.set(timePersonal[i]);
            timesheetGrid[5][i].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
        }
        timeDate.set(rowTotal);
        timesheetGrid[5][8].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());

        rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowTotal += timeHoliday[i];
            timeDate.set(timeHoliday[i]);
            timesheetGrid[6][i].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
        }
        timeDate.set(rowTotal);
        timesheetGrid[6][8].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());

        // This row sums timeTotal, which includes holiday and personal time as well as client and
        // internal time.
        rowTotal = 0;
        for (int i = 1; i <= 7; i++) {
            rowTotal += timeTotal[i];
            timeDate.set(timeTotal[i]);
            timesheetGrid[7][i].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
        }
        timeDate.set(rowTotal);
        timesheetGrid[7][8].setText(BLANK_SPACES + timeDate.getCumulativeTimeString());
    }

}
