/*
 * Stand-in backend server: a score given in the overall evaluation (综合评价) to a grid (scorer GRID, recordId =
 * grid code) or a person (scorer OPERATOR, recordId = operator id) for a month, quarter or year.
 */
package com.cynelia.gsp.stub.model;

public final class EvaluationScore {

    /** GRID or OPERATOR. */
    public String scorer;
    public String recordId;
    /** MONTH, QUARTER or YEAR. */
    public String type;
    /** Epoch milliseconds of the period's start (China time). */
    public long periodStart;
    public String score;
    public long scoredBy;
    /** Epoch milliseconds. */
    public long time;
}
