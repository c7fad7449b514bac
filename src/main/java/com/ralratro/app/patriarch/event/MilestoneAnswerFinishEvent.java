/*
 * Event object carrying one summary id, fixed at construction and readable afterwards.
 */
package com.ralratro.app.patriarch.event;

public class MilestoneAnswerFinishEvent {

    private int summaryId;

    public MilestoneAnswerFinishEvent(int summaryId) {
        this.summaryId = summaryId;
    }

    public int getSummaryId() {
        return summaryId;
    }
}
