/*
 * Stand-in backend server: a task (任务) assigned by the app (or replayed from seed.json "gridTasks") to grid
 * personnel. Its status follows from its assignees' handling: NOT_START (未开始), PENDING (待办理), PROCESSING
 * (办理中), ARCHIVED (已归档), or FAILURE (已失效).
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class GridTask extends GridItem {

    public String content;
    /** GENERAL, LOW, CRITICAL or URGENT. */
    public String taskPriority;
    /** DAY, WEEK, MONTH or NO (daily tasks). */
    public String taskInterval;
    public String frequency;
    /** yyyy-MM-dd. */
    public String timeLimitStart;
    public String timeLimitEnd;
    /** Daily tasks: the periods (timeRange) and how often each must be handled in it (frequency). */
    public List<Period> breakDownTimeList = new ArrayList<>();
    public final List<GridTaskPart> parts = new ArrayList<>();

    public static final class Period {
        public String timeRange;
        public String frequency;
    }

    @Override
    public String gridType() {
        return "task";
    }

    /** A daily task (日常任务): handled per break-down period. */
    public boolean isDaily() {
        return "CONVENTIONAL_TASK".equals(type);
    }

    public GridTaskPart part(long userId) {
        for (GridTaskPart part : parts) {
            if (part.userId == userId) return part;
        }
        return null;
    }

    /** How often the part has been handled in the period. */
    public static int handledIn(GridTaskPart part, String period) {
        int count = 0;
        for (GridRecord record : part.records) {
            if (period.equals(record.period)) count++;
        }
        return count;
    }

    /** Times a period must be handled (its frequency, at least 0; 1 when not a number). */
    public static int required(Period period) {
        try {
            return Math.max(0, Integer.parseInt(period.frequency.trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Whether the part is done: every period handled as often as required (daily), or handled once. */
    public boolean done(GridTaskPart part) {
        if (!isDaily() || breakDownTimeList.isEmpty()) return !part.records.isEmpty();
        for (Period period : breakDownTimeList) {
            if (handledIn(part, period.timeRange) < required(period)) return false;
        }
        return true;
    }

    @Override
    public List<Long> actors() {
        List<Long> actors = new ArrayList<>();
        if (failed) return actors;
        for (GridTaskPart part : parts) {
            if (!done(part)) actors.add(part.userId);
        }
        return actors;
    }
}
